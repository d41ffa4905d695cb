/*
 * Holds one eagerly created instance, returned by getInstance.
 */
package unnamed;

public final class SingletonHolder
{
  private static final SingletonHolder instance = new SingletonHolder();
  
  public static SingletonHolder getInstance() {
    return instance;
  }  
}
