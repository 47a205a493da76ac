/*
 * Fetches a User by sending a POST to /user/get through the ApiInvoker given at construction, then
 * deserializing the returned text into a User.
 */
package io.piano.android.api.user.api;

import android.util.Pair;

import io.piano.android.api.common.ApiException;
import io.piano.android.api.common.ApiInvoker;
import io.piano.android.api.user.model.User;

import java.util.ArrayList;
import java.util.HashMap;

public class UserApi {
    private ApiInvoker apiInvoker;

    public UserApi(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    public User get() throws ApiException {
        String path = "/user/get";
        String method = "POST";
        ArrayList<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
        HashMap<String, String> headerParams = new HashMap<String, String>();
        HashMap<String, String> formParams = new HashMap<String, String>();

        String contentType = "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // this request has no multipart body
        }

        // The body argument is null and the query, header and form collections are empty, so the
        // request carries only the path, method and JSON content type.
        String result = apiInvoker.invokeAPI(path, method, queryParams, null, headerParams, formParams, contentType);
        // A null result is returned as null instead of being deserialized, so callers must handle
        // a null User.
        if (result != null) {
            return (User) ApiInvoker.deserialize(result, "", User.class);

        } else {
            return null;
        }
    }

}
