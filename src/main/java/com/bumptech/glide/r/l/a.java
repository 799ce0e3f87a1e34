package com.bumptech.glide.r.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Helpers for creating object pools that reset and track the instances they hand out. */
public final class a {

  /** An object whose recycled state is tracked while it moves in and out of a pool. */
  public interface f_2 {

    c_2 b();
  }

  /** Resets an instance before it is returned to its pool. */
  public interface g_2<T> {

    void a(T t);
  }

  /** Creates new instances when the pool has none available. */
  public interface d_2<T> {

    T a();
  }

  /**
   * Returns a pool of the given size that does not reset released instances.
   *
   * @param factory The factory that will be used to instantiate new instances when there are no
   *                available instances in the pool.
   */
  public static <T extends f_2> androidx.core.util.Pools.Pool<T> d(
      int size,
      d_2<T> factory) {
    // Released instances go back without a reset. The no-op resetter is shared, and `size` goes to
    // the `SimplePool` constructor.
    return a(new androidx.core.util.Pools.SimplePool<T>(size), factory);
  }

  /**
   * Returns a pool of up to 20 lists that are cleared when released.
   */
  public static <T> androidx.core.util.Pools.Pool<List<T>> e() {
    return f(20);
  }

  /**
   * Each list is cleared before it goes back, so a reused list always starts empty.
   */
  public static <T> androidx.core.util.Pools.Pool<List<T>> f(int maxPoolSize) {
    return b(new androidx.core.util.Pools.SimplePool<>(maxPoolSize),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> list) {
            list.clear();
          }
        });
  }


  private static <T extends f_2> androidx.core.util.Pools.Pool<T> a(
      androidx.core.util.Pools.Pool<T> pool,
      d_2<T> factory) {
    return b(pool, factory, c());
  }

  private static <T> androidx.core.util.Pools.Pool<T> b(
      androidx.core.util.Pools.Pool<T> pool,
      d_2<T> factory,
      g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  private static <T> g_2<T> c() {
    // This unchecked cast is sound because the shared resetter never touches its argument,
    // whatever T is.
    return (g_2<T>) a;
  }

  private static final class e_2<T> implements androidx.core.util.Pools.Pool<T> {

    private final androidx.core.util.Pools.Pool<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(
        androidx.core.util.Pools.Pool<T> pool,
        d_2<T> factory,
        g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // When `c.acquire()` yields null, the factory makes a fresh instance instead.
      T result = c.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + String.valueOf(result.getClass()));
        }
      }
      // The check is needed because this wrapper also serves pools whose T is not bounded by
      // `f_2`, such as the lists from `f`.
      if (result instanceof f_2) {
        ((f_2) result).b().b(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set to true before the resetter runs and before `c.release` takes the instance
      // back. The result of `c.release` is passed through unchanged.
      if (instance instanceof f_2) {
        ((f_2) instance).b().b(true /*isRecycled*/);
      }
      b.a(instance);
      return c.release(instance);
    }
  }

  /**
   * This single no-op resetter is shared by every pool built through `d`.
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };
}
