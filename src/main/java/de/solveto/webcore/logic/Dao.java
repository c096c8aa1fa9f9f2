package de.solveto.webcore.logic;

import de.solveto.webcore.TechnicalException;

import net.sf.hibernate.HibernateException;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Base class of the database access objects. The Hibernate session is the one
 * bound to the current request; changes are saved in a transaction of the
 * configured transaction manager.
 */
public abstract class Dao extends HibernateDaoSupport
{
   private PlatformTransactionManager transactionManager;

   /**
    * Returns the model of the given class with the given ID, or <code>null</code>
    * if there is none.
    */
   protected Model getModelById(Class modelClass, int id) throws TechnicalException
   {
      try
      {
         return (Model) getSession(false).get(modelClass, new Integer(id));
      }
      catch (HibernateException e)
      {
         throw new TechnicalException("hibernate operation failed", e);
      }
   }

   /**
    * Saves a new or changed model, with everything it cascades to, in one transaction.
    */
   public void saveInTransaction(final Model model) throws TechnicalException
   {
      try
      {
         new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult()
         {
            protected void doInTransactionWithoutResult(TransactionStatus status)
            {
               getHibernateTemplate().saveOrUpdate(model);
            }
         });
      }
      catch (DataAccessException e)
      {
         throw new TechnicalException("hibernate operation failed", e);
      }
   }

   public void setTransactionManager(PlatformTransactionManager transactionManager)
   {
      this.transactionManager = transactionManager;
   }
}
