package de.solveto.improve.logic.user;

import de.solveto.improve.logic.project.Project;
import de.solveto.webcore.TechnicalException;
import de.solveto.webcore.logic.Dao;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;

/**
 The database access object for everything belonging to a user.
 <p>
 This class is normally not accessed directly, but through its only
 instance provided by the {@link de.solveto.improve.logic.DaoLocator}.
 */
public class UserDao extends Dao {
    /**
     Returns all enabled {@link User}s that are developers.
     */
    public List findEnabledDevelopers() throws TechnicalException {
        try {
            return getSession(false).getNamedQuery("UserDao.findEnabledDevelopers").list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns all enabled {@link de.solveto.improve.logic.user.User}s that
     are managers of the given project.
     */
    public List findEnabledManagers(Project project) throws TechnicalException {
        try {
            Query query = getSession(false).getNamedQuery("UserDao.findEnabledManagers");
            query.setEntity("project", project);
            return query.list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns all {@link de.solveto.improve.logic.user.User}s.
     */
    public List findUsers() throws TechnicalException {
        try {
            return getSession(false).getNamedQuery("UserDao.findUsers").list();
        } catch (HibernateException ex) {
            throw new TechnicalException("hibernate operation failed", ex);
        }
    }

    /**
     Returns the requested {@link de.solveto.improve.logic.user.User}.
     */
    public User getUserById(int id) throws TechnicalException {
        return (User) getModelById(User.class, id);
    }

    /**
     Returns the valid {@link de.solveto.improve.logic.user.User} if the
     given login name and password match an existing valid
     {@link de.solveto.improve.logic.user.User User}; <code>null</code>
     otherwise.
     */
    public User getValidUser(String name, String password) throws TechnicalException {
        List list;
        try {
            Query query = getSession(false).getNamedQuery("UserDao.getValidUser");
            query.setString("name", name);
            query.setString("password", password);
            list = query.list();
        } catch (HibernateException e) {
            throw new TechnicalException("hibernate operation failed", e);
        }
        if (list.size() != 1) {
            return null;
        }
        return (User) list.iterator().next();
    }

    /**
     Indicates if a user with the given name already exists, ignoring the
     one with the given id.
     <p>
     <table>
     <tr>
     <td>0</td><td>indicates a new user</td>
     </tr>
     <tr>
     <td>!0</td><td>indicates an existing user (the one to be ignored
     in the search for a name conflict)</td>
     </tr>
     </table>
     */
    public boolean isUserNameExisting(String name, int id) throws TechnicalException {
        List list;
        try {
            Query query = getSession(false).getNamedQuery("UserDao.isUserNameExisting");
            query.setString("name", name);
            list = query.list();
        } catch (HibernateException e) {
            throw new TechnicalException("hibernate operation failed", e);
        }
        if (list.isEmpty()) {
            return false;
        }
        if (list.size() > 1) {
            throw new TechnicalException("Duplicate name in user table: " + name);
        }
        User user = (User) list.iterator().next();
        if (id == 0) {
            return true;
        }
        if (user.getId() == id) {
            return false;
        }
        return true;
    }
}
