/*
 * Runs one GET through ServerClient on a background thread and parses it with Gson into the given
 * array class. It delivers the result to a Receiver on the main thread, so receivers may update
 * views. The array class must be passed in because Gson cannot recover T at runtime.
 */
package com.ixdato.network;

import android.os.AsyncTask;

import com.google.gson.Gson;

/**
 * Loads one list from the server off the main thread, reads it with Gson as the given array type
 * and hands it to the receiver on the main thread. A failed call hands on an empty list.
 */
public class LoadListTask<T> extends AsyncTask<String, Void, T[]> {

    public interface Receiver<T> {
        void onListLoaded(T[] items);
    }

    final Class<T[]> type;
    final Receiver<T> receiver;

    public LoadListTask(Class<T[]> type, Receiver<T> receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override
    protected T[] doInBackground(String... path) {
        // Only the first path is used. A failed call yields "[]", which parses to an empty array,
        // so receivers still get called.
        return new Gson().fromJson(ServerClient.getJson(path[0]), type);
    }

    @Override
    protected void onPostExecute(T[] items) {
        // onPostExecute runs on the main thread, which is why adapters and spinners can be changed
        // inside onListLoaded.
        receiver.onListLoaded(items);
    }
}
