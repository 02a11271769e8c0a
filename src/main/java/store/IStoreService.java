package store;

/**
 * The store module's service, found through ServiceLocator (null when no module registers one).
 */
public interface IStoreService {
}
