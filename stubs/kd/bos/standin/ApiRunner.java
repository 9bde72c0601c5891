// Part of the platform stand-in: does the platform's part of an open API call. It loads the data file
// into the store, sets the request context (user and org from the data file's "context", or the
// system properties userId and orgId), calls the API with the JSON request and prints the JSON answer.
// Usage: ApiRunner <data.json> <api class>[/mapping] [request.json]
package kd.bos.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.fi.arapcommon.openapi.BillSaveApi;

public final class ApiRunner {

    private ApiRunner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: ApiRunner <data.json> <api class>[/mapping] [request.json]");
            System.exit(2);
        }
        JsonNode context = Store.load(Files.readString(Path.of(args[0]))).path("context");
        setContext(Long.getLong("userId", context.path("userId").asLong()), Long.getLong("orgId", context.path("orgId").asLong()));
        String request = args.length > 2 ? Files.readString(Path.of(args[2])) : "{}";
        System.out.println(Store.JSON.writerWithDefaultPrettyPrinter().writeValueAsString(call(args[1], request)));
    }

    /** Signs in the user (the name comes from bos_user) at the org. */
    public static void setContext(long userId, long orgId) {
        RequestContext context = RequestContext.get();
        context.setCurrUserId(userId);
        context.setOrgId(orgId);
        context.setUserName(Store.rows("bos_user").stream().filter(user -> Objects.equals(user.get("id"), userId))
                .map(user -> (String) user.get("name")).findFirst().orElse(null));
    }

    /** Calls a bill save API with the request as its bill, or a controller's mapping with the request's parameters. */
    @SuppressWarnings("unchecked")
    public static CustomApiResult<?> call(String api, String request) throws Exception {
        int slash = api.indexOf('/');
        Class<?> type = Class.forName(slash < 0 ? api : api.substring(0, slash));
        Object target = type.getDeclaredConstructor().newInstance();
        if (target instanceof BillSaveApi) {
            return ((BillSaveApi) target).save(Store.JSON.readValue(request, LinkedHashMap.class));
        }
        String mapping = slash < 0 ? "" : api.substring(slash);
        Method method = Arrays.stream(type.getMethods())
                .filter(m -> m.isAnnotationPresent(ApiPostMapping.class) && m.getAnnotation(ApiPostMapping.class).value().equals(mapping))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no API " + api));
        JsonNode body = Store.JSON.readTree(request);
        Parameter[] parameters = method.getParameters();
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            ApiParam param = parameters[i].getAnnotation(ApiParam.class);
            JsonNode node = body.get(param.value());
            if ((node == null || node.isNull()) && param.required()) {
                return CustomApiResult.fail("400", "missing required parameter " + param.value());
            }
            values[i] = Store.JSON.convertValue(node, Store.JSON.constructType(parameters[i].getParameterizedType()));
        }
        return (CustomApiResult<?>) method.invoke(target, values);
    }
}
