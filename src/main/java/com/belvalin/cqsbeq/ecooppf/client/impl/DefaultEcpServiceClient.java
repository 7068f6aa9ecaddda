/*
 * Sends signed JSON POST requests to the remote service and turns the replies into Java values.
 * The public overloads without a MediaType use application/json and delegate to the overloads that
 * take one. The object, list and map overloads all pass through one private postForObject, which
 * serializes the params array, calls request, and picks a JsonUtils conversion by a jsonType tag.
 * postForEntity reports failures as a BAD_REQUEST ResponseEntity instead of throwing. request
 * builds the URL, stamps and signs the call, sends it with a fresh HttpClient and returns the body
 * as text.
 */
package com.belvalin.cqsbeq.ecooppf.client.impl;

import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClient;
import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClientException;
import com.belvalin.cqsbeq.ecooppf.client.RestfulConstants.HeaderName;
import com.belvalin.cqsbeq.ecooppf.utils.MsgSignatureUtils;
import com.belvalin.cqsbeq.ecooppf.utils.RestResEntityUtils;
import com.belvalin.cqspsi.oscooppf.utils.DateTools;
import com.belvalin.cqspsi.oscooppf.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class DefaultEcpServiceClient extends AbstractEcpServiceClient implements
		EcpServiceClient {
	private static Logger logger = LoggerFactory
			.getLogger(DefaultEcpServiceClient.class);

	/**
	 * Tags that choose the conversion in the private postForObject; any value other than LIST, MAP
	 * or ARRAY falls through to toBean.
	 */
	private static int JSON_OBJECT = 1;
	private static int JSON_LIST = 2;
	private static int JSON_MAP = 3;
	private static int JSON_ARRAY = 4;

	/**
	 * 调用远程接口，返回指定类型的对象
	 * 
	 * @param service
	 *            服务名称
	 * @param trade
	 *            交易名称
	 * @param params
	 *            接口参数
	 */
	@Override
	public <T> T postForObject(String service, String trade,
			Class<T> responseType, Object... params)
			throws EcpServiceClientException {
		return postForObject(service, trade, responseType,
				getDefaultMediaType(), params);
	}

	/**
	 * 调用远程接口，返回指定类型的列表
	 * 
	 * @throws EcpServiceClientException
	 */
	@Override
	public <T> List<T> postForList(String service, String trade,
			Class<T> responseType, Object... params)
			throws EcpServiceClientException {
		return postForList(service, trade, responseType, getDefaultMediaType(),
				params);
	}

	/**
	 * 调用远程接口，返回以指定类型为值的Map
	 * 
	 * @throws EcpServiceClientException
	 */
	@Override
	public <T> Map<String, T> postForMap(String service, String trade,
			Class<T> responseType, Object... params)
			throws EcpServiceClientException {

		return postForMap(service, trade, responseType, getDefaultMediaType(),
				params);
	}

	/**
	 * 调用远程接口，返回 ResponseEntity
	 * 
	 * @param service
	 *            服务名称
	 * @param trade
	 *            交易名称
	 * @param body
	 *            请求消息体
	 */
	@Override
	public ResponseEntity<?> postForEntity(String service, String trade,
			Object body) throws EcpServiceClientException {
		return postForEntity(service, trade, getDefaultMediaType(), body);
	}

	/**
	 * Returns Object so that one code path can serve the object, list and map forms, which the
	 * public overloads then cast. The whole varargs array is serialized as one value, not each
	 * element separately.
	 */
	private <T> Object postForObject(String service, String trade,
			int jsonType, Class<T> responseType, MediaType mediaType,
			Object... params) throws EcpServiceClientException {
		String jsonstr = JsonUtils.toJson(params);
		logger.debug("参数信息, url: {}, params：{}", getEcpUrl(), jsonstr);
		String resData = null;
		try {
			resData = request(getEcpUrl(), service, trade, jsonstr,
					mediaType);
			logger.debug("返回信息：{}", resData);

			// The tag only picks the converter; all shapes share the same request and error
			// handling.
			if (jsonType == JSON_LIST) {
				return JsonUtils.toList(resData, responseType);
			} else if (jsonType == JSON_MAP) {
				return JsonUtils.toMap(resData, responseType);
			} else if (jsonType == JSON_ARRAY) {
				return JsonUtils.toArray(resData, responseType);
			}
			return JsonUtils.toBean(resData, responseType);

		} catch (ParseException e) {
			throw new EcpServiceClientException("接口数据格式不正确", e);
		} catch (IOException e) {
			throw new EcpServiceClientException("调用接口网络错误", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T postForObject(String service, String trade,
			Class<T> responseType, MediaType mediaType, Object... params)
			throws EcpServiceClientException {
		// The cast relies on toBean producing an instance of responseType.
		return (T) postForObject(service, trade, JSON_OBJECT, responseType,
				mediaType, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> postForList(String service, String trade,
			Class<T> responseType, MediaType mediaType, Object... params)
			throws EcpServiceClientException {
		return (List<T>) postForObject(service, trade, JSON_LIST, responseType,
				mediaType, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Map<String, T> postForMap(String service, String trade,
			Class<T> responseType, MediaType mediaType, Object... params)
			throws EcpServiceClientException {
		return (Map<String, T>) postForObject(service, trade, JSON_MAP,
				responseType, mediaType, params);
	}

	@Override
	public ResponseEntity<?> postForEntity(String service, String trade,
			MediaType mediaType, Object body) throws EcpServiceClientException {
		// A String body is sent as is, so text that is already JSON is not encoded a second time
		// into a quoted string.
		String jsonstr = (body instanceof String) ? (String) body : JsonUtils
				.toJson(body);
		logger.debug("参数信息：{}", jsonstr);
		ResponseEntity<?> result = null;
		try {
			String resData = request(getEcpUrl(), service, trade, jsonstr,
					mediaType);
			logger.debug("返回信息：{}", resData);
			// On success the raw reply text becomes the body with status OK. Parse and network
			// errors become BAD_REQUEST responses, so callers must check the status instead of
			// catching exceptions.
			result = RestResEntityUtils.buildRespEntityWithBody(HttpStatus.OK, "OK", resData);
		} catch (ParseException e) {
			logger.error("接口数据格式不正确", e);
			result = RestResEntityUtils.buildRespEntity(
					HttpStatus.BAD_REQUEST,
					"接口数据格式不正确");
		} catch (IOException e) {
			logger.error("调用接口网络错误", e);
			result = RestResEntityUtils.buildRespEntity(
					HttpStatus.BAD_REQUEST,
					"调用接口网络错误");
		}

		return result;

	}

	private String request(String url, String sname, String tname,
			String reqmsg, MediaType mediaType) throws ClientProtocolException,
			IOException {

		// A new client is created for every call, and the finally block closes it on both success
		// and exception.
		CloseableHttpClient httpclient = HttpClients.createDefault();

		try {
			// The path is base URL, service and trade joined by slashes; for example base B,
			// service S and trade T give B/S/T.
			HttpPost method = new HttpPost(url + "/" + sname + "/" + tname);

			// 请求时间，按配置的秒数调整
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Calendar is lenient, so an out-of-range second rolls over into the minutes: at
			// 10:00:20 with an offset of -300, SECOND becomes -280, which normalizes to 09:55:20.
			calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND)
					+ getOffsetTimeSecond());

			// The same reqtime string is both signed and sent as a header, so the two stay
			// consistent.
			String reqtime = DateTools
					.format(calendar.getTime(), "yyyyMMddHHmmss");
			// 签名
			String signcontent = MsgSignatureUtils.getSignatureString(sname,
					tname, reqtime, reqmsg);
			// SHA1withRSA signature over a string built from the service, trade, request time and
			// the exact body that is sent.
			String signature = MsgSignatureUtils.signByPrivateKeyWithSha1Rsa(
					this.getRsaPrivkey(), signcontent);

			StringEntity entity = new StringEntity(reqmsg, getCharset());

			// The request carries this explicit Content-type from mediaType; the entity below is
			// also marked application/json.
			method.addHeader("Content-type", mediaType.toString());
			method.setHeader("Accept", MediaType.APPLICATION_JSON.toString());
			method.setHeader(HeaderName.USERNAME, this.getUsername());
			method.setHeader(HeaderName.ACCESSKEY, this.getAccesskey());
			method.setHeader(HeaderName.SIGNATURE, signature);
			method.setHeader(HeaderName.REQUESTTIME, reqtime);
			// The header name is compared without case because HTTP header names are
			// case-insensitive. The body is still logged in full.
			if (logger.isDebugEnabled()) {
				// 口令不写入日志
				List<Header> loggedHeaders = new ArrayList<Header>();
				for (Header header : method.getAllHeaders()) {
					if (!HeaderName.ACCESSKEY.equalsIgnoreCase(header.getName())) {
						loggedHeaders.add(header);
					}
				}
				logger.debug("request.header:{}",
						JsonUtils.toJson(loggedHeaders));
				logger.debug("request.body[reqmsg]:{}", reqmsg);
			}
			entity.setContentEncoding(getCharset());
			entity.setContentType(MediaType.APPLICATION_JSON_VALUE);
			method.setEntity(entity);

			HttpResponse httpResponse = httpclient.execute(method);
			// Any status other than 200, including other 2xx codes, throws with the status line;
			// the finally block still closes the client.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.OK
					.value()) {
				throw new RuntimeException(httpResponse.getStatusLine()
						.toString());
			}
			// The reply body is decoded with the configured charset.
			return EntityUtils.toString(httpResponse.getEntity(), getCharset());
		} finally {
			httpclient.close();
		}
	}

	private MediaType getDefaultMediaType() {
		return MediaType.APPLICATION_JSON;
	}

}
