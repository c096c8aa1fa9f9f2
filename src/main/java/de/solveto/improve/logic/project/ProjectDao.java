package de.solveto.improve.logic.project;

import de.solveto.improve.logic.user.User;
import de.solveto.webcore.TechnicalException;
import de.solveto.webcore.logic.Dao;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;

/**
 The database access object for everything belonging to a project.
 <p>
 This class is normally not accessed directly, but through its only
 instance provided by the {@link de.solveto.improve.logic.DaoLocator}.
 */
public class ProjectDao extends Dao {
    /**
     Returns all {@link de.solveto.improve.logic.project.Project}s for
     which the <code>enabled</code> flag is set.
     */
    public List findEnabledProjects() throws TechnicalException {
        try {
            return getSession(false).getNamedQuery("ProjectDao.findEnabledProjects").list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns all {@link de.solveto.improve.logic.project.Project}s for
     which the <code>enabled</code> flag is set and which the given user
     manages.
     */
    public List findEnabledManagedProjects(User user) throws TechnicalException {
        try {
            Query query = getSession(false).getNamedQuery("ProjectDao.findEnabledManagedProjects");
            query.setEntity("user", user);
            return query.list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns all {@link de.solveto.improve.logic.project.Project}s for
     which the <code>enabled</code> flag is set and in which the given user
     may report issues.
     */
    public List findEnabledReportableProjects(User user) throws TechnicalException {
        try {
            Query query = getSession(false).getNamedQuery("ProjectDao.findEnabledReportableProjects");
            query.setEntity("user", user);
            return query.list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns all {@link de.solveto.improve.logic.project.Project}s.
     */
    public List findProjects() throws TechnicalException {
        try {
            return getSession(false).getNamedQuery("ProjectDao.findProjects").list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns the {@link de.solveto.improve.logic.project.Project} with the
     given id.
     */
    public Project getProjectById(int id) throws TechnicalException {
        return (Project) getModelById(Project.class, id);
    }

    /**
     Indicates if a project with the given name already exists, ignoring the
     one with the given id.
     <p>
     <table>
     <tr>
     <td>0</td><td>indicates a new project</td>
     </tr>
     <tr>
     <td>!0</td><td>indicates an existing project (the one to be ignored
     in the search for a name conflict)</td>
     </tr>
     </table>
     */
    public boolean isProjectNameExisting(String name, int id) throws TechnicalException {
        List list;
        try {
            Query query = getSession(false).getNamedQuery("ProjectDao.isProjectNameExisting");
            query.setString("name", name);
            list = query.list();
        } catch (HibernateException e) {
            throw new TechnicalException("hibernate operation failed", e);
        }
        if (list.isEmpty()) {
            return false;
        }
        if (list.size() > 1) {
            throw new TechnicalException("Duplicate name in project table: " + name);
        }
        Project project = (Project) list.iterator().next();
        if (id == 0) {
            return true;
        }
        if (project.getId() == id) {
            return false;
        }
        return true;
    }
}
