/*
 * Adds no members; all of its behaviour is inherited from views.ViewUtils.
 */
package shortcuts;

public final class ServiceStub extends views.ViewUtils {
}
