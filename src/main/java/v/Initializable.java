/*
 * Declares one no-argument init method, with no result, for types to implement.
 */
package v;

public interface Initializable {
	void init();
}
