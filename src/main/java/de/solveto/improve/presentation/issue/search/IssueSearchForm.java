/*
 * Holds the issue search criteria as eight strings plus an integer sort order, and keeps one
 * instance per HTTP session so the values survive between requests. getInstance creates that
 * instance lazily. ChangeOrderRHAction writes the order into it, and IssuesVPAction reads its
 * getters to build the findIssues call. The quick-search actions fill the form passed to them with
 * preset values, using the empty string for every criterion they leave open.
 */
package de.solveto.improve.presentation.issue.search;

import de.solveto.improve.logic.issue.IssueDao;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Form for the search form.
 * It can be restored with all the values the user  selected the last time
 * so that if the user is back to this form it still has all the values.
 */
public class IssueSearchForm extends ValidatorForm
{

    /**
     * Looks the form up under the session attribute "issueSearchForm" and creates and stores a new
     * one on first use. As a result, every call in one session returns the same object, and a
     * change made by one action is seen by the next.
     */
    public static IssueSearchForm getInstance(HttpServletRequest request) {
        HttpSession session = request.getSession();
        IssueSearchForm issueSearchForm = (IssueSearchForm)session.getAttribute("issueSearchForm");
        if (issueSearchForm == null) {
            issueSearchForm = new IssueSearchForm();
            session.setAttribute("issueSearchForm", issueSearchForm);
        }
        return issueSearchForm;
    }

	/**
	 * Starts with every filter empty and the order at IssueDao.ORDER_BY_ID. The field initializers
	 * below already set the same empty strings.
	 */
	public IssueSearchForm()
	{
        filterDeveloper = "";
        filterReporter = "";
        filterIssueId = "";
        filterPriority = "";
        filterProjectId = "";
        filterSearchString = "";
        filterStatus = "";
        filterType = "";
        order = IssueDao.ORDER_BY_ID;
    }

    public String getFilterDeveloper()
    {
        return filterDeveloper;
    }

    public String getFilterReporter()
    {
        return filterReporter;
    }

    public String getFilterIssueId()
    {
        return filterIssueId;
    }

    public String getFilterPriority()
    {
        return filterPriority;
    }

    public String getFilterProjectId()
    {
        return filterProjectId;
    }

    public String getFilterSearchString()
    {
        return filterSearchString;
    }

    public String getFilterStatus()
    {
        return filterStatus;
    }

    public String getFilterType()
    {
        return filterType;
    }

    public int getOrder()
    {
        return order;
    }

    /**
     * Clears all eight filters after super.reset but leaves order untouched, so a sort chosen
     * through ChangeOrderRHAction survives a reset.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        filterProjectId = "";
        filterType = "";
        filterPriority = "";
        filterStatus = "";
        filterReporter = "";
        filterDeveloper = "";
        filterIssueId = "";
        filterSearchString = "";
    }

    public void setFilterDeveloper(String filterDeveloper)
    {
        this.filterDeveloper = filterDeveloper;
    }

    public void setFilterReporter(String filterReporter)
    {
        this.filterReporter = filterReporter;
    }

    public void setFilterIssueId(String filterIssueId)
    {
        this.filterIssueId = filterIssueId;
    }

    public void setFilterPriority(String filterPriority)
    {
        this.filterPriority = filterPriority;
    }

    public void setFilterProjectId(String filterProjectId)
    {
        this.filterProjectId = filterProjectId;
    }

    public void setFilterSearchString(String filterSearchString)
    {
        this.filterSearchString = filterSearchString;
    }

    public void setFilterStatus(String filterStatus)
    {
        this.filterStatus = filterStatus;
    }

    public void setFilterType(String filterType)
    {
        this.filterType = filterType;
    }

    /**
     * Adds nothing of its own, so all checks come from ValidatorForm and its validator
     * configuration for this form.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        return super.validate(mapping, request);
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    private String filterDeveloper = "";
    private String filterReporter = "";
    private String filterIssueId = "";
    private String filterPriority = "";
    private String filterProjectId = "";
    private String filterSearchString = "";
    private String filterStatus = "";

    
    private String filterType = "";    
	/**
	 * Gets no initializer, so it stays 0 until the constructor assigns ORDER_BY_ID. setOrder
	 * accepts any int.
	 */
	private int order;



}
