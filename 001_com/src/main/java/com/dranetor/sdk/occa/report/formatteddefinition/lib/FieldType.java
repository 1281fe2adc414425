/*
 * Typed enumeration of eleven field kinds, codes 0 to 10, each backed by one shared instance
 * created at class load. from_int maps a stored code to its shared instance, value() returns the
 * code, and toString returns the matching field name, so from_int(f.value()) gives back an
 * instance with the same code as f. There is no equals override, so identity comparison works only
 * for the shared instances.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class FieldType
{
  /**
   * The code is fixed at construction and has no setter, so instances never change.
   */
  private int _value = 0;

  public static final int _unknown = 0;
  public static final int _database = 1;
  public static final int _olapDimension = 2;
  public static final int _olapDate = 3;
  public static final int _olapCrossTab = 4;
  public static final int _formula = 5;
  public static final int _summary = 6;
  public static final int _specialVar = 7;
  public static final int _groupName = 8;
  public static final int _promptingVar = 9;
  public static final int _parameter = 10;
  public static final FieldType unknown = new FieldType(0);

  public static final FieldType database = new FieldType(1);

  public static final FieldType olapDimension = new FieldType(2);

  public static final FieldType olapDate = new FieldType(3);

  public static final FieldType olapCrossTab = new FieldType(4);

  public static final FieldType formula = new FieldType(5);

  public static final FieldType summary = new FieldType(6);

  public static final FieldType specialVar = new FieldType(7);

  public static final FieldType groupName = new FieldType(8);

  public static final FieldType promptingVar = new FieldType(9);

  public static final FieldType parameter = new FieldType(10);

  private FieldType(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * Copy constructor: the new object has src's code but is not == to any shared constant. A null
   * src throws NullPointerException.
   */
  public FieldType(FieldType src) { this._value = src.value();
  }

  /**
   * Lookup by code, e.g. 6 yields summary; values below 0 or above 10 throw
   * IndexOutOfBoundsException.
   */
  public static final FieldType from_int(int i)
    throws IndexOutOfBoundsException {
    FieldType v = null;
    switch (i)
    {
    case 0:
      v = unknown;
      break;
    case 1:
      v = database;
      break;
    case 2:
      v = olapDimension;
      break;
    case 3:
      v = olapDate;
      break;
    case 4:
      v = olapCrossTab;
      break;
    case 5:
      v = formula;
      break;
    case 6:
      v = summary;
      break;
    case 7:
      v = specialVar;
      break;
    case 8:
      v = groupName;
      break;
    case 9:
      v = promptingVar;
      break;
    case 10:
      v = parameter;
      break;
    default:
      throw new IndexOutOfBoundsException("Error in FieldType.from_int: Invalid index ---- [CRWEB00000045]");
    }

    return v;
  }

  public String toString()
  {
    switch (this._value)
    {
    case 0:
      return new String("unknown");
    case 1:
      return new String("database");
    case 2:
      return new String("olapDimension");
    case 3:
      return new String("olapDate");
    case 4:
      return new String("olapCrossTab");
    case 5:
      return new String("formula");
    case 6:
      return new String("summary");
    case 7:
      return new String("specialVar");
    case 8:
      return new String("groupName");
    case 9:
      return new String("promptingVar");
    case 10:
      return new String("parameter");
    }
    // Reached only for a code outside 0..10, which no constructor call in this class produces.
    return null;
  }
}
