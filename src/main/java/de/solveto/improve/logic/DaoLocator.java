package de.solveto.improve.logic;

import de.solveto.improve.logic.issue.IssueDao;
import de.solveto.improve.logic.project.ProjectDao;
import de.solveto.improve.logic.user.UserDao;

/**
 * Gives access to the single instances of the database access objects,
 * which the Spring context sets on the instance returned by getInstance().
 */
public class DaoLocator
{
   private static final DaoLocator INSTANCE = new DaoLocator();

   private IssueDao issueDao;
   private ProjectDao projectDao;
   private UserDao userDao;

   private DaoLocator()
   {
   }

   public static DaoLocator getInstance()
   {
      return INSTANCE;
   }

   public IssueDao getIssueDao()
   {
      return issueDao;
   }

   public ProjectDao getProjectDao()
   {
      return projectDao;
   }

   public UserDao getUserDao()
   {
      return userDao;
   }

   public void setIssueDao(IssueDao issueDao)
   {
      this.issueDao = issueDao;
   }

   public void setProjectDao(ProjectDao projectDao)
   {
      this.projectDao = projectDao;
   }

   public void setUserDao(UserDao userDao)
   {
      this.userDao = userDao;
   }
}
