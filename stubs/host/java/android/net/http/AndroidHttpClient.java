/*
 * Stand-in for a host gap: a type of Android's Apache HTTP legacy library, which android-all lacks and Volley
 * names. Used by the start and the tests.
 */
package android.net.http;

/**
 * Stand-in for a host gap (used by the start and the tests): Android's org.apache.http.legacy library (absent from android-all 15) holds
 * this class. Volley.newRequestQueue(Context) names it in a branch for API < 9, and the JVM
 * verifier loads it to check it is an HttpClient. Never instantiated.
 */
public abstract class AndroidHttpClient implements org.apache.http.client.HttpClient {
}
