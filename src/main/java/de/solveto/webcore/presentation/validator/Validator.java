/*
 * Extends the Struts FieldChecks class and redeclares eight of its static validation routines.
 * Each one passes its five arguments unchanged to the FieldChecks method of the same name and
 * returns that method's boolean result. Because the methods are static, they hide the inherited
 * ones instead of overriding them. A validator setup that names this class therefore gets exactly
 * the FieldChecks behavior.
 */
package de.solveto.webcore.presentation.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.FieldChecks;

public class Validator extends FieldChecks {
	public static boolean validateCreditCard(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		// The call must name FieldChecks. An unqualified call would resolve to this same static
		// method and recurse until the stack overflows.
		return FieldChecks.validateCreditCard(bean, va, field, errors, request);
	}
	
	public static boolean validateDate(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		return FieldChecks.validateDate(bean, va, field, errors, request);
	}
	
	public static boolean validateEmail(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		return FieldChecks.validateEmail(bean, va, field, errors, request);
	}
	
	public static boolean validateIntRange(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		// Bounds, messages and the result all come from what FieldChecks derives from field and
		// va. This method adds no check of its own.
		return FieldChecks.validateIntRange(bean, va, field, errors, request);
	}
	
	public static boolean validateMask(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		return FieldChecks.validateMask(bean, va, field, errors, request);
	}
	
	public static boolean validateMaxLength(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		return FieldChecks.validateMaxLength(bean, va, field, errors, request);
	}
	
	public static boolean validateMinLength(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		return FieldChecks.validateMinLength(bean, va, field, errors, request);
	}
	
	public static boolean validateRequired(Object bean, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		// Like the others, it returns FieldChecks' verdict unchanged. Any error message is
		// recorded in errors by the FieldChecks call, not here.
		return FieldChecks.validateRequired(bean, va, field, errors, request);
	}
}
