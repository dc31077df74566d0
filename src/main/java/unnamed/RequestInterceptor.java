/*
 * Hook for ApiServiceBuilder callers to rewrite or pass on each request.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface RequestInterceptor {
    Response intercept(Interceptor.Chain chain) throws IOException;
}
