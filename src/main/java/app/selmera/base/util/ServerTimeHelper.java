/*
 * Keeps a server clock offset and builds numeric IDs from it. setServerTime records a server time
 * together with the local time at that moment. Later reads add the local time elapsed since then.
 * getUniqueTime appends a static, zero-padded, wrapping counter to that time.
 */
package app.selmera.base.util;

public class ServerTimeHelper {
  private long localBaseMillis;
  private long serverBaseMillis;
  private static final Object lock = new Object();
  private static long counter = 0;
  //自增序号，左侧补零到指定位数
  public static String nextSequence(int number) {
    // The counter wraps at 10^number. For number 4 the bound is 10000, so the counter cycles from
    // 1 to 9999, then 0.
    double len = Math.pow(10, number);
    synchronized (lock){
      counter++;

      if (counter >= len) {
        counter = 0;
      }
      String res = counter + "";

      // Left-pads with zeros to the requested width, so counter 7 with number 4 becomes "0007".
      for (int i = 0; res.length() < number; i++) {
        res = "0" + res;
      }

      return res;
    }

  }

  private ServerTimeHelper() {

  }

  private static volatile ServerTimeHelper instance;

  public static ServerTimeHelper getInstance() {
    if (instance == null) {
      //这个一个线程在执行下面的代码时，会加锁，导致它访问反而会减慢很多，而大多数情况下我们知道它已经实例化了，所以这个判断其实没必要进行同步
      synchronized (ServerTimeHelper.class) {
        if (instance == null)
          //这里要保证原子操作，要么不做，要做就要做完整，
          // 因为不是原子性的，所以有可能导致对创建过程中的类进行访问
          instance = new ServerTimeHelper();
      }
    }
    return instance;
  }

  public long getUniqueTime() {
    long start = 0;
    // A base of 0 means setServerTime was never called, so the local clock is used as is.
    if (serverBaseMillis != 0) {
      long diff = System.currentTimeMillis() - this.localBaseMillis;
      start = this.serverBaseMillis + diff;
    } else {
      start = System.currentTimeMillis();
    }
    // Concatenates the time digits with the sequence digits. For a time of 1234 and sequence
    // "0042" the text is "12340042", parsed to 12340042.
    start = Long.parseLong(start + nextSequence(4));
    return start;
  }

  public long getServerTime() {
    if (serverBaseMillis != 0) {
      long diff = System.currentTimeMillis() - this.localBaseMillis;
      return this.serverBaseMillis + diff;
    }
    return System.currentTimeMillis();
  }

  public void setServerTime(long time) {
    // Both values are captured together. If the server time is set to 5000 when the local clock
    // reads 1000, a read at local 1300 returns 5300.
    this.serverBaseMillis = time;
    this.localBaseMillis = System.currentTimeMillis();
  }

}
