/*
 * Exposes a link to another CallerAware, letting instances form a chain.
 */
package app.frame;

public interface CallerAware {
    CallerAware getCallerFrame();
}
