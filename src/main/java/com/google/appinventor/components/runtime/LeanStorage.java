/*
 * Builds REST requests for a cloud object store from settings kept by Init and hands each one to
 * HttpUtils.request, which runs it on a background thread and reports through a per-operation
 * callback object. Init must run first, because baseUrl, className and the request headers all
 * start empty and every URL uses them. Select, Update and Delete each send a GET to
 * /apiVersion/classes/className with an optional where filter, while Insert sends one POST to
 * /batch. ConditionJsonBuilder and UpdateJsonBuilder turn space-separated text into JSON for
 * filters and update bodies, and two helpers convert between CSV text and JSON object arrays.
 */
package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.CsvUtil;
import com.google.appinventor.components.runtime.util.YailList;
import com.google.appinventor.components.runtime.util.YailProcedure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeanStorage extends AndroidNonvisibleComponent implements Component {
    String baseUrl = "";
    private String appId = "";
    private String appKey = "";
    String className = "";
    /**
     * Used both as a URL path segment and inside each Insert batch path, e.g.
     * "/1.1/classes/Student".
     */
    String apiVersion = "1.1";

    /**
     * Shared by every request; Init clears and refills it, so requests sent before Init carry no
     * headers.
     */
    java.util.Map headers = new HashMap();

    // 构造函数，参数是一个 ComponentContainer，通常用于初始化组件并与应用程序上下文关联
    public LeanStorage(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * Builds a one-key filter object by plain string concatenation with no escaping. The key is
     * always quoted, but "=" and the $-operators insert the value raw, so it must already be JSON:
     * a number, true, or an array for in/nin/all. For example ("age", ">=", "18") gives
     * {"age":{"$gte":18}}. The operators like, is/same, after and before quote the value
     * themselves, and after and before wrap it as a Date object with an iso field.
     */
    private String comparisonJson(String key, String comparison, String value) {
        // The operator is lowercased first, so "GT" and "gt" match alike, and the $ forms are
        // accepted next to the bare words.
        switch (comparison.toLowerCase()) {
            case "=": return "{\"" + key + "\":" + value + "}";
            case ">":
            case "gt":
            case "$gt": return "{\"" + key + "\":{\"$gt\":" + value + "}}";
            case ">=":
            case "gte":
            case "$gte": return "{\"" + key + "\":{\"$gte\":" + value + "}}";
            case "<":
            case "lt":
            case "$lt": return "{\"" + key + "\":{\"$lt\":" + value + "}}";
            case "<=":
            case "lte":
            case "$lte": return "{\"" + key + "\":{\"$lte\":" + value + "}}";
            case "!=":
            case "ne":
            case "$ne": return "{\"" + key + "\":{\"$ne\":" + value + "}}";
            case "in":
            case "$in": return "{\"" + key + "\":{\"$in\":" + value + "}}";
            case "nin":
            case "$nin": return "{\"" + key + "\":{\"$nin\":" + value + "}}";
            case "all":
            case "$all": return "{\"" + key + "\":{\"$all\":" + value + "}}";
            case "size":
            case "$size": return "{\"" + key + "\":{\"$size\":" + value + "}}";
            case "exists":
            case "$exists": return "{\"" + key + "\":{\"$exists\":" + value + "}}";
            case "like": return "{\"" + key + "\":{\"$regex\":\"" + value + "\"}}";
            case "is":
            case "same": return "{\"" + key + "\":\"" + value + "\"}";
            case "after": return "{\"" + key + "\":{\"$gt\":{\"__type\":\"Date\",\"iso\":\"" + value + "\"}}}";
            case "before": return "{\"" + key + "\":{\"$lt\":{\"__type\":\"Date\",\"iso\":\"" + value + "\"}}}";
            default:
                // Any other operator stops the whole build with a RuntimeException that names the
                // operator.
                throw new RuntimeException("未知的比较符：" + comparison);
        }
    }

    /**
     * Returns the tokens in order, splitting on spaces outside double quotes. A quoted span
     * becomes one token without its quotes, even when empty, so "" yields an empty-string token.
     * For example, name is "a b" gives [name, is, a b].
     */
    private List tokenizeCondition(String expression) {
        // 按空格切分表达式，双引号内的内容作为一个整体
        List list = new ArrayList();

        String str = "";
        boolean inQuotes = false; // 双引号 " 标志
        boolean isEscaped = false; // 转义字符 \ 标志

        for (char ch : expression.toCharArray()) {
            switch (ch) {
                case '\"':
                    // Inside quotes, a quote after an unpaired backslash is kept as text along
                    // with that backslash; otherwise it closes and stores the token.
                    if (inQuotes) {
                        if (isEscaped) {
                            str += ch;
                            isEscaped = !isEscaped; // 翻转标志
                        } else {
                            inQuotes = false;
                            list.add(str);
                            str = "";
                        }
                    } else {
                        inQuotes = true;
                        // An opening quote clears any pending escape, so a backslash just before
                        // it does not affect the quoted span.
                        isEscaped = false;
                    }
                    break;
                // The backslash stays in the token and escapes only the next character, so two
                // backslashes in a row cancel each other's escape.
                case '\\':
                    isEscaped = !isEscaped; // 翻转标志
                    str += ch;
                    break;
                case ' ':
                    // A space cancels a pending escape, so a backslash followed by a space does
                    // not escape the next quote.
                    isEscaped = false;
                    if (inQuotes) { str += " "; } else {
                        if (!str.equals("")) { list.add(str); str = ""; }
                    }
                    break;
                default: str += ch; isEscaped = false; break;
            }
        }
        // An unclosed quote fails the whole parse instead of returning a partial token list.
        if (inQuotes) { throw new RuntimeException("引号或转义字符不匹配"); }
        // Flushes the last unquoted token, which has no trailing space to end it.
        if (!str.equals("")) { list.add(str); }

        return list;
    }

    /**
     * Reads the tokens as key op value, then repeated groups of logic key op value. It folds left,
     * so each new comparison wraps everything built so far, and and/or have no precedence. For
     * example, a = 1 or b = 2 and c = 3 gives {"$and":[{"$or":[{"a":1},{"b":2}]},{"c":3}]}.
     */
    public String ConditionJsonBuilder(String condition) {
        // 将空格连接的字符串转化成符合 Lean JSON 约束的格式
        String result = "";
        List list = tokenizeCondition(condition);
        // Empty or all-space input gives {}, an object with no constraints.
        if (list.size() == 0) {
            result = "{}";
        } else {
            // Valid lengths are 3, 7, 11 and so on: one comparison plus four tokens per extra
            // clause. Any other length, such as 5, fails here before the loop can read past the
            // end of the list.
            if ((list.size() - 3) % 4 != 0) {
                throw new RuntimeException("表达式长度错误，应该是4的倍数+3");
            }
            result = comparisonJson((String)list.get(0), (String)list.get(1), (String)list.get(2));
            for (int i = 3; i < list.size(); i = i + 4) {
                switch (((String) list.get(i)).toLowerCase()) {
                    case "or":
                    case "$or":
                        result = "{\"$or\":[" + result + "," +
                                comparisonJson((String)list.get(i + 1), (String)list.get(i + 2), (String)list.get(i + 3)) + "]}";
                        break;
                    case "and":
                    case "$and":
                        result = "{\"$and\":[" + result + "," +
                                comparisonJson((String)list.get(i + 1), (String)list.get(i + 2), (String)list.get(i + 3)) + "]}";
                        break;
                    default:
                        throw new RuntimeException("未知的逻辑操作符：" + ((String) list.get(i)).toLowerCase());
                }
            }
        }
        return result;
    }

    /**
     * 【CSV】表格 转 JSON 对象数组（暂不支持多层嵌套）
     */
    public String CsvTable2JsonArray(String csv) {
        StringBuilder result = new StringBuilder();

        // Rows are split on newlines and cells on every comma, with no quote handling. The first
        // row supplies the keys.
        String[] rows = csv.split("\n");
        String[] columns = rows[0].split(",");

        result.append("[");
        // Only rows after the header become objects, so input with just a header returns [].
        for (int i = 1; i < rows.length; i++) {
            result.append("{");
            String[] values = rows[i].split(",");

            // Each cell is paired with the header at the same index. A row with more cells than
            // headers throws ArrayIndexOutOfBoundsException, and a shorter row simply leaves out
            // its trailing keys.
            for (int j = 0; j < values.length; j++) {
                result.append("\"").append(columns[j]).append("\":");
                // Cells such as 12, -3, 4.5 or 7. are written as bare JSON numbers. Anything else,
                // including an empty cell, is wrapped in quotes without escaping.
                if (values[j].matches("-?[0-9]+\\.?[0-9]*")) {
                    result.append(values[j]);
                } else {
                    result.append("\"").append(values[j]).append("\"");
                }
                if (j < values.length - 1) {
                    result.append(",");
                }
            }
            if (i < rows.length - 1) {
                result.append("},");
            } else {
                result.append("}");
            }
        }
        result.append("]");
        return result.toString();
    }

    /**
     * 删除数据
     *
     * @param condition 条件
     * @param onSuccess 成功时调用
     * @param onError 出错时调用
     */
    public void Delete(String condition, final YailProcedure onSuccess, final YailProcedure onError) {
        // This call only sends a GET for the matching objects; the response goes to
        // LeanDeleteCallback. The trailing "?" lets every parameter be appended as "&name=value".
        String url = baseUrl + "/" + apiVersion + "/classes/" + className + "?";

        // An empty condition leaves out where, so the GET covers the whole class unfiltered.
        if (!condition.equals("")) {
            // The condition is expected as JSON text, for example from ConditionJsonBuilder, and
            // is URL-encoded as UTF-8. The catch stays empty because every Java platform supports
            // UTF-8.
            try { url += ("&where=" + URLEncoder.encode(condition, "UTF-8")); } catch (UnsupportedEncodingException e) { }
        }
        // 发送请求
        HttpUtils.request(
                "GET",
                url,
                headers,
                null,
                new LeanDeleteCallback(this, onError, onSuccess));
    }

    /**
     * 初始化
     *
     * @param baseUrl LeanCloud baseUrl
     * @param appId LeanCloud AppId
     * @param appKey LeanCloud AppKey
     * @param className LeanCloud 存储对象
     */
    public void Init(String baseUrl, String appId, String appKey, String className) {
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.appKey = appKey;
        this.className = className;

        // Clearing first replaces the headers of any earlier Init instead of merging with them.
        // Content-Type is sent on every request, GETs included.
        headers.clear();
        headers.put("X-LC-Id", this.appId);
        headers.put("X-LC-Key", this.appKey);
        headers.put("Content-Type", "application/json");
    }

    /**
     * 插入数据
     *
     * @param data 插入的数据，例如：[{
     *   "age":"21",
     *   "name":"zhangsan"
     * },{
     *   "age":"26",
     *   "name":"lisi"
     * }]
     * @param onSuccess 成功时调用
     * @param onError 出错时调用；数据不是合法 JSON 时以该数据调用
     */
    public void Insert(String data, final YailProcedure onSuccess, final YailProcedure onError) {
        String url = baseUrl + "/" + apiVersion + "/batch";

        // A single object such as {"a":1} becomes [{"a":1}], so the loop below handles both forms
        // the same way.
        if (!data.startsWith("[")) { data = "[" + data + "]"; }

        /*
        {
            "requests": [{
                "method": "POST",
                "path": "/1.1/classes/Student",
                "body": {
                    "name":"wee1ww",
                    "age":87
                }
            },{
                "method": "POST",
                "path": "/1.1/classes/Student",
                "body": {
                    "name":"wee2ww",
                    "age":87
                }
            }]
        }
        */
        try {
            JSONArray data_ = new JSONArray(data);
            JSONArray requests = new JSONArray();
            // Each element becomes one POST entry with the same class path, and an empty array
            // still sends a batch with an empty requests list. An element that is not an object
            // makes getJSONObject throw.
            for (int i = 0; i < data_.length(); i++) {
                JSONObject r = new JSONObject();
                r.put("method", "POST");
                r.put("path", "/" + apiVersion + "/classes/" + className);
                r.put("body", data_.getJSONObject(i));
                requests.put(r);
            }
            data = "{\"requests\":" + requests.toString() + "}";
            // 发送请求
            HttpUtils.request("POST", url, headers, data, new LeanInsertCallback(this, onError, onSuccess));
        } catch (JSONException e) {
            // Here data is still the wrapped input, because parsing failed before the reassignment
            // above ran.
            onError.call(data);
        }
    }

    /**
     * JSON对象数组 转 【CSV】表格（暂不支持多层嵌套）
     */
    public String JsonArray2CsvTable(String jsontable) {
        try {
            List table = new ArrayList();

            JSONArray array = new JSONArray(jsontable);
            List columns= new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj_row = array.getJSONObject(i);

                List row = new ArrayList();
                Iterator<String> iterator = obj_row.keys();
                while (iterator.hasNext()) {
                    String column = iterator.next();
                    // Column names come only from the first object's keys, in iterator order.
                    // Later rows add values in their own key order, so they line up with the
                    // header only when they have the same keys in the same order.
                    if (i == 0) {
                        columns.add(column);
                    }
                    row.add(obj_row.get(column));
                }
                table.add(row);
            }
            // The header row goes in front once all rows are built, and the list of lists is then
            // passed to CsvUtil as a YailList.
            table.add(0, columns);
            return CsvUtil.toCsvTable(YailList.makeList(table));
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked rather than reported through a callback.
            throw new RuntimeException(e);
        }
    }

    /**
     * 【查询】数据
     *
     * @param keys 查询的键
     * @param condition 筛选条件
     * @param order 排序
     * @param offset 起始记录（从 1 开始）
     * @param limit 最大记录数
     * @param onSuccess 成功时调用
     * @param onError 出错时调用
     */
    public void Select(String keys, String condition, String order, int offset, int limit, final YailProcedure onSuccess, final YailProcedure onError) {
        String url = baseUrl + "/" + apiVersion + "/classes/" + className + "?";

        // A non-empty key list gets -createdAt,-updatedAt,-objectId appended, so name,age is sent
        // as name,age,-createdAt,-updatedAt,-objectId. Keys and order are appended without URL
        // encoding.
        if (!keys.equals("")) { url += ("&keys=" + keys + ",-createdAt,-updatedAt,-objectId"); }

        if (!condition.equals("")) {
            try { url += ("&where=" + URLEncoder.encode(condition, "UTF-8")); } catch (UnsupportedEncodingException e) { }
        }

        if (!order.equals("")) { url += ("&order=" + order); }

        // These checks run before any request is sent, so bad paging sends nothing.
        if (offset < 1) { throw new RuntimeException("起始记录不能小于 1"); }
        if (limit < 1) { throw new RuntimeException("最大记录数不能小于 1"); }

        // offset counts from 1 while skip counts from 0: offset 1 with limit 10 gives
        // skip=0&limit=10, and offset 21 gives skip=20.
        url += ("&skip=" + (offset - 1) + "&limit=" + limit);

        // 发送请求
        HttpUtils.request(
                "GET",
                url,
                headers,
                null,
                new LeanSelectCallback(this, onError, onSuccess));
    }

    /**
     * 【修改】数据
     *
     * @param condition 筛选条件
     * @param saveData 要保存的数据（JSON）
     * @param onSuccess 成功时调用
     * @param onError 出错时调用
     */
    public void Update(String condition, String saveData, final YailProcedure onSuccess, final YailProcedure onError) {
        // As in Delete, only a GET for the matching objects goes out here. saveData is passed to
        // LeanUpdateCallback together with both procedures.
        String url = baseUrl + "/" + apiVersion + "/classes/" + className + "?";

        if (!condition.equals("")) {
            try { url += ("&where=" + URLEncoder.encode(condition, "UTF-8")); } catch (UnsupportedEncodingException e) { }
        }

        // 发送请求
        HttpUtils.request(
                "GET",
                url,
                headers,
                null,
                new LeanUpdateCallback(this, onError, saveData, onSuccess));
    }

    /**
    * 将空格连接的字符串转化成符合 Lean JSON 约束的格式
     * 例：name is name8 age + 1
    */
    public String UpdateJsonBuilder(String expression) {
        List list = tokenizeCondition(expression);
        // Zero tokens pass this check and produce {}.
        if (list.size() % 3 != 0) {
           throw new RuntimeException("表达式长度错误，应该是3的倍数");
        }
        StringBuilder sb = new StringBuilder();
        String segment = "";
        sb.append("{");
        // Tokens are read in triples of key, op, value. For example, name is name8 age + 1 gives
        // {"name":"name8","age":{"__op":"Increment","amount":1}}.
        for (int i = 0; i < list.size(); i += 3) {
            sb.append(segment);
            String key = (String)list.get(i);
            String op = (String)list.get(i + 1);
            String value = (String)list.get(i + 2);
            // Unlike comparisonJson, the operator is matched case-sensitively, so "Add" is
            // rejected.
            switch (op) {
                case "add":       sb.append("\"").append(key).append("\":{\"__op\":\"Add\",\"objects\":").append(value).append("}"); break;
                case "addunique": sb.append("\"").append(key).append("\":{\"__op\":\"AddUnique\",\"objects\":").append(value).append("}"); break;
                case "decrement":
                case "-":
                case "-=":        sb.append("\"").append(key).append("\":{\"__op\":\"Decrement\",\"amount\":").append(value).append("}"); break;
				case "equal":
                case "is":
                case "to":        sb.append("\"").append(key).append("\":\"").append(value).append("\""); break; // 字符型 value 加双引号
                case "=":         sb.append("\"").append(key).append("\":").append(value); break; // 数值型 value 不加双引号
                case "increment":
                case "+":
                case "+=":        sb.append("\"").append(key).append("\":{\"__op\":\"Increment\",\"amount\":").append(value).append("}"); break;
                case "remove":    sb.append("\"").append(key).append("\":{\"__op\":\"Remove\",\"objects\":").append(value).append("}"); break;
                default: throw new RuntimeException("未知的操作符：" + op);
            }
            // segment is empty before the first pair and a comma afterwards, so pairs are joined
            // with no trailing comma.
            segment = ",";
        }
        sb.append("}");
        return sb.toString();
    }

    static class HttpUtils {
        public interface Callback {
            void onError(String message);
        }

        public interface StringCallback extends Callback {
            void onSuccess(String response);
        }

        /**
         * Reads to the end of the stream in 1 KB chunks and decodes the bytes with the platform
         * default charset. The finally block closes the input even when reading throws.
         */
        static String readStream(InputStream is) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bo.write(buffer, 0, len);
                }
                return new String(bo.toByteArray());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) { }
                }
                if (bo != null) {
                    try {
                        bo.close();
                    } catch (IOException e) { }
                }
            }
        }

        // 在后台线程中发送请求，结果通过 callback 返回
        public static String request(String method, String urlName, java.util.Map headers, String urlParams, final StringCallback callback) {
            // Returns at once with null, so the outcome reaches the caller only through callback.
            // HttpRequestTask takes the same arguments in a different order: url, method, headers,
            // body, callback.
            AsynchUtil.runAsynchronously(new HttpRequestTask(urlName, method, headers, urlParams, callback));
            return null;
        }
    }
}
