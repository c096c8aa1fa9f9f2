package de.solveto.improve.presentation;

import de.solveto.improve.logic.Logs;
import de.solveto.webcore.presentation.BaseAction;

import org.apache.log4j.Logger;

/**
 An action within the improve project.
 <p>
 Provides the unique logger for Actions in this project.
 */
public abstract class ImproveAction extends BaseAction {
    /**
     Returns the action logger ({@link de.solveto.improve.logic.Logs#PRESENTATION
     Logs.PRESENTATION}).
     */
    protected Logger getLogger() {
        return Logs.PRESENTATION;
    }
}
