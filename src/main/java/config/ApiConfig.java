package config;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Server of the own pay platform (MTOwnSubLogic sets it from the API environment) and the way its
 * requests are run: asynchronously, the answer going to the request's task.
 */
public final class ApiConfig {

    public static String baseUrl = "https://api.wallet.example/";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void execute(Call<T> call, Callback task) {
        call.enqueue(task);
    }
}
