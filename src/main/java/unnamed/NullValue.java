/*
 * Object that prints as "null" and is equal only to null or to itself.
 */
package unnamed;

final class NullValue
{
  public final boolean equals(Object obj)
  {
    boolean flag;
    if(obj != null && obj != this)
      flag = false;
    else
      flag = true;

    return flag;
  }

  public final String toString()
  {
    return "null";
  }

  private NullValue(byte ignored)
  {
  }

  NullValue()
  {
    this((byte) 0);
  }
}
