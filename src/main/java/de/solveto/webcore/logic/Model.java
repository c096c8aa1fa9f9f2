package de.solveto.webcore.logic;

/**
 * Base class of the persistent model classes: holds the database ID,
 * which is 0 for a model that has not been saved yet.
 */
public abstract class Model
{
   private int id = 0;

   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      this.id = id;
   }
}
