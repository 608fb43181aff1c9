/**
 * Runnable whose run does nothing and whose isSupported always returns false.
 */
public class IdleTask
  implements Runnable
{
  public static boolean isSupported() {
    return false;
  }

  public void run() {
  }
}
