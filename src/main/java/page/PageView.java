/*
 * What the bridge needs from a page: its URL, its session id, its title and its lifecycle
 * controls.
 */
package page;

/** One window of the H5 container. */
public interface PageView {
    String getUrl();

    String getSessionId();

    void setTitle(String title);

    void hideBackButton();

    void destroy();
}
