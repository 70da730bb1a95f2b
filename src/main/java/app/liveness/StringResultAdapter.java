package app.liveness;

public class StringResultAdapter implements Response2.Listener<String> {

    public final DataListener listener;

    public StringResultAdapter(NetworkClient client, DataListener resultListener) {

        this.listener = resultListener;
    }

    @Override
    public void onResponse(String response) {

        // With no listener the response is dropped silently; nothing is thrown or logged.
        if (this.listener != null) {
            this.listener.onTextData(response);
        }
    }
}
