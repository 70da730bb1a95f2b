package storage;

/** Where a log type's data is kept. */
public interface Storage<T> {
}
