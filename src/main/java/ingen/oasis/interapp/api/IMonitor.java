package ingen.oasis.interapp.api;

/**
 * Progress monitor the host passes to an API handler; the handlers only pass it along.
 */
public interface IMonitor {
}
