/*
 * Builds a Retrofit client for one base URL, with a shared Gson, an OkHttp client using 30-second
 * timeouts, and a request interceptor that can be swapped. It also turns failures into
 * ErrorResponse objects. The constructor runs its steps in a fixed order: Gson first, then the
 * error converter made from that Gson, then the client builder, then Retrofit, which uses the
 * converter factory and the client builder. Callers get service interfaces from createService.
 * They may set an interceptor at any time, because the client's interceptor reads the field on
 * every request.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.models.BasicResponse.ErrorResponse;

public class ApiServiceBuilder {
    private OkHttpClient.Builder clientBuilder;
    private Gson gson;
    private Retrofit retrofit;
    private GsonConverterFactory gsonConverterFactory;
    private Converter<ResponseBody, ErrorResponse> errorConverter;
    private RequestInterceptor interceptor;

    /**
     * The order matters: the converter factory needs gson, and buildRetrofit needs both
     * gsonConverterFactory and clientBuilder to exist already.
     */
    public ApiServiceBuilder(String baseUrl) {
        initGson();
        initErrorConverter();
        initClient();
        buildRetrofit(baseUrl);
    }

    private void initGson() {
        // Dates are parsed and written with this pattern, which ends in a numeric time-zone
        // offset, and JSON field names are mapped through JsonMapper.KEYS.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ssZ")
                .setFieldNamingStrategy(JsonMapper.KEYS)
                .create();
    }

    private void initErrorConverter() {
        gsonConverterFactory = GsonConverterFactory.create(gson);
        // Error bodies are decoded by the same factory, so they follow the same date and naming
        // rules as normal responses; the cast is needed because the factory returns a wildcard
        // converter.
        errorConverter = (Converter<ResponseBody, ErrorResponse>) gsonConverterFactory
                .responseBodyConverter(ErrorResponse.class, new Annotation[0], retrofit);
    }

    private void initClient() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        // The field is read on each request rather than at build time, so setInterceptor takes
        // effect on an already built client; with no interceptor set, the request passes on
        // unchanged.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (interceptor != null) {
                    return interceptor.intercept(chain);
                } else {
                    return chain.proceed(chain.request());
                }
            }
        });
        clientBuilder.cookieJar((CookieJar) CookieHandler.getDefault());
    }

    /**
     * Each call builds a new OkHttpClient from the shared builder and replaces the retrofit
     * instance, so services created earlier keep the old base URL.
     */
    public void buildRetrofit(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                // Callbacks come on the main thread, as Retrofit gives them when it finds Android.
                .callbackExecutor(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()::scheduleDirect)
                .client(clientBuilder.build())
                .build();
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * A non-2xx HttpException with a parseable body gives the server's error; a
     * MalformedJsonException gives the localized parsing message; anything else, including an HTTP
     * error whose body can't be read, gives the exception's own message.
     */
    public ErrorResponse toErrorResponse(Throwable exception) {
        if (exception instanceof HttpException) {
            // We had non-2xx http error
            HttpException httpException = (HttpException) exception;
            retrofit2.Response<?> response = httpException.response();
            try {
                // The IOException is swallowed so control falls through to the generic message
                // below.
                return errorConverter.convert(response.errorBody());
            } catch (IOException jsonException) {
                // Could not parse JSON, just continue below
            }
        } else if (exception instanceof MalformedJsonException) {
            return new ErrorResponse(Mobile11stApplication.getInstance()
                    .getString(R.string.error_parsing));
        }
        return new ErrorResponse(exception.getMessage());
    }
}
