/*
 * Holds one value and its display label for an HTML option element. Options are ordered by label
 * alone, ignoring case and every character that is not a letter from a to z.
 */
package de.solveto.webcore.presentation;

import java.io.Serializable;

/**
 * Value object for a value with display text tuple
 * being stored in HTML option tags.
 */

public class HtmlOption implements Serializable, Comparable
{


  private String label;

  private String value;

  /**
   * The constructor setting
   * its value and label attributes.
   *
   * @param label     The label
   * @param value     The value
   */

  public HtmlOption(String value, String label)
  {

    super();
    this.label = label;
    this.value = value;
  }

  /**
   * Returns an int value whose sign is the same as the
   * difference of this object's comparison attribute and  another
   * comparison object's comparison attribute.
   * (returning negative, zero or positive as this
   * object's comparison attribute is less than,
   * equal to, or greater than the another
   * comparison object's comparison attribute)
   *
   * @param object The comparison object to compare to
   * @return int    An int representing the order in comparison
   */

  public int compareTo(Object object)
  {

    // Throws ClassCastException for anything but an HtmlOption; the value plays no part in the
    // order.
    HtmlOption comparisonObject = (HtmlOption)object;

    // we need first lower-case then remove non-alphabetical
    // characters (in that order) so capital letters are
    // kept for the comparison instead of being removed.
    String ownLabel = (label == null ? "" : label);
    // A null label counts as an empty string and sorts first. Example: 'St. Ives 2' lower-cases to
    // 'st. ives 2' and strips to 'stives'; 'ab' and 'A.B' both become 'ab' and compare as 0.
    // Letters outside a to z, such as umlauts, are dropped too.
    ownLabel = ownLabel.toLowerCase();
    ownLabel = ownLabel.replaceAll("[^a-z]", "");

    String otherLabel = comparisonObject.getLabel() == null ? "" : comparisonObject.getLabel();
    otherLabel = otherLabel.toLowerCase();
    otherLabel = otherLabel.replaceAll("[^a-z]", "");

    // Plain String.compareTo on the stripped forms, so the order follows character codes.
    return ownLabel.compareTo(otherLabel);
  }

  /**
   * Getter for the label.
   *
   * @return String The label.
   */

  public String getLabel()
  {

    return label;
  }

  /**
   * Getter for the value.
   *
   * @return String The value.
   */

  public String getValue()
  {

    return value;
  }

  /**
   * Setter for the label.
   *
   * @param label The label to set.
   */

  public void setLabel(String label)
  {

    this.label = label;
  }

  /**
   * Setter for the value.
   *
   * @param value The value to set.
   */

  public void setValue(String value)
  {

    this.value = value;
  }

}
