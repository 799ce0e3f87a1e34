package com.bumptech.glide.r.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** Helpers for creating object pools that reset and track the instances they hand out. */
public final class FactoryPools {

  /** An object whose recycled state is tracked while it moves in and out of a pool. */
  public interface Poolable {

    StateVerifier getVerifier();
  }

  /** Resets an instance before it is returned to its pool. */
  public interface Resetter<T> {

    void reset(T t);
  }

  /** Creates new instances when the pool has none available. */
  public interface Factory<T> {

    T create();
  }

  /**
   * Returns a pool of the given size that does not reset released instances.
   *
   * @param factory The factory that will be used to instantiate new instances when there are no
   *                available instances in the pool.
   */
  public static <T extends Poolable> Pools.Pool<T> simple(
      int size,
      Factory<T> factory) {
    // Released instances go back without a reset. The no-op resetter is shared, and `size` goes to
    // the `SimplePool` constructor.
    return build(new Pools.SimplePool<T>(size), factory);
  }

  /**
   * Returns a pool of up to 20 lists that are cleared when released.
   */
  public static <T> Pools.Pool<List<T>> simpleList() {
    return simpleList(20);
  }

  /**
   * Each list is cleared before it goes back, so a reused list always starts empty.
   */
  public static <T> Pools.Pool<List<T>> simpleList(int maxPoolSize) {
    return build(new Pools.SimplePool<>(maxPoolSize),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> list) {
            list.clear();
          }
        });
  }


  private static <T extends Poolable> Pools.Pool<T> build(
      Pools.Pool<T> pool,
      Factory<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  private static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool,
      Factory<T> factory,
      Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  private static <T> Resetter<T> emptyResetter() {
    // This unchecked cast is sound because the shared resetter never touches its argument,
    // whatever T is.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {

    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(
        Pools.Pool<T> pool,
        Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // When `pool.acquire()` yields null, the factory makes a fresh instance instead.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The check is needed because this wrapper also serves pools whose T is not bounded by
      // `Poolable`, such as the lists from `simpleList`.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set to true before the resetter runs and before `pool.release` takes the
      // instance back. The result of `pool.release` is passed through unchanged.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /**
   * This single no-op resetter is shared by every pool built through `simple`.
   */
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };
}
