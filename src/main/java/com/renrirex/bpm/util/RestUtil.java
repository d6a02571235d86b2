/*
 * Sends a JSON body to a URL by HTTP POST and returns the response status code, or -1 when the
 * call fails with an I/O or other general error. Each call creates its own Apache HttpClient and
 * closes it in the finally block, so no connection is kept between calls. getMessageCenterUrl
 * returns the current session's context path from UserSession. main builds a sample workflow event
 * message, serializes it with JSONUtil, then replaces the body with an empty string before
 * posting.
 */
package com.renrirex.bpm.util;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * REST 服务调用
 *
 */
public class RestUtil {

    public static String getMessageCenterUrl() {
        String url = UserSession.getContextPath();
        return url;
    }


    /**
     * Any status the server answers with is returned unchanged, so a 404 reply yields 404, not -1;
     * the response body is never read.
     */
    public static int post(String remoteUrl, String msgBody) {
        CloseableHttpClient httpClient = HttpClients.createDefault();
        try {
            HttpPost method = new HttpPost(remoteUrl);
            // The body is sent with content type application/json and UTF-8 encoding; an encoding
            // failure surfaces as BpmException below.
            StringEntity se = new StringEntity(msgBody, "application/json", "UTF-8");
            method.setEntity(se);

            HttpResponse response = httpClient.execute(method);
            int statusCode = response.getStatusLine().getStatusCode();

            return statusCode;
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new BpmException("", e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new BpmException("不支持编码", e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                // a failed close always yields -1
                return -1;
            }
        }

        return -1;
    }


    public static void main(String[] args) {

        WorkflowEventMessage msg = new WorkflowEventMessage();
        msg.setProcessLabel("wechattest");
        msg.setProcessName("微信网关测试流程");
        msg.setProcessInstanceId("12345678901");
        msg.setTaskId("3465887477484");
        msg.setMsgEventType("ActivityAssign");
        msg.setMsgContent("张三的微信网关测试流程okkkkkk");
        User user = new User("100001", "张三");
        msg.getMsgReceiverList().add(user);

        String msgBody = "{\"processLabel\":\"ttest\",\"processName\":\"微信网关测试流程\",\"processInstanceId\": \"12345678901\",\"taskId\": \"3465887477484\",\"msgEventType\": \"ActivityAssign\",\"msgReceiverList\":[{\"id\":\"100002\"},{\"userId\":\"100001\"}],\"msgContent\":\"您有一条【微信网关测试流程】的待办任务！\"}";
        // Serializes the built message, but the next assignment discards the result.
        msgBody = JSONUtil.toJSon(msg);
        //测试异常情况
        msgBody = "";

        String soaRemoteTarget = "http://203.0.113.10/bep/designerRestService/runtime/processInstanceCreate?processDefKey=applicationProcess";

        post(soaRemoteTarget, msgBody);
    }
}
