package cn.com.pelveno.administrator.myapplication.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * The backend's answer: status 1 is success, msg says why not, result holds the data in the
 * form Gson gave it (maps, lists, Double, String, Boolean) until it is read as a class.
 */
public class ResultDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Gson GSON = new Gson();

    private int status;
    private String msg;
    private Object result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** The result read as the given class; null when there is none. */
    public <T> T getResult(Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(result), clazz);
    }

    /** The result, a JSON array, read as a list of the given class; empty when there is none. */
    public <T> List<T> getResultList(Class<T> clazz) {
        List<T> list = GSON.fromJson(GSON.toJsonTree(result), TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /** The answer as JSON, so two equal answers give equal strings. */
    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
