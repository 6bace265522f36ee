/*
 * Declares an empty class with no fields or methods.
 */
package audit.stats;

public class StatsFrm {
}
