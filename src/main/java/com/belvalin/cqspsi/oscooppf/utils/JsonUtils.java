/*
 * Converts between Java objects and JSON through one lazily created, shared CustomObjectMapper.
 * Every conversion method gets the mapper from getObjectMapper and lets no Jackson exception
 * escape. Each one logs the message at debug level and returns a fallback that differs by method:
 * a fixed error string, null, or a new empty collection or map. The mapper writes dates as text in
 * one fixed pattern, ignores unknown properties, accepts mismatches between single values and
 * arrays, and reads every Date through DateDeserializer.
 */
package com.belvalin.cqspsi.oscooppf.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtils {

	private static Logger logger = LoggerFactory.getLogger(JsonUtils.class);

	/**
	 * Volatile is required for the double-checked locking in getObjectMapper, so other threads see
	 * a fully constructed mapper.
	 */
	private static volatile ObjectMapper objectmapper = null;

	private static String errJson = "{statusCode:400,message:\"转换JSON失败\"}";

	public static ObjectMapper getObjectMapper() {
		if (JsonUtils.objectmapper == null) {
			synchronized (JsonUtils.class) {
				// Two threads can both pass the outer check, and only the first to take the lock
				// creates the mapper.
				if (objectmapper == null) {
					JsonUtils.objectmapper = new CustomObjectMapper();
				}
			}
		}
		return objectmapper;
	}

	/**
	 * @param obj
	 * @return JSON string
	 */
	public static String toJson(Object obj) {
		try {
			return getObjectMapper().writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			// On failure toJson returns this fixed error text, while toJsonStrict returns null, so
			// callers choose based on whether they always need a string back.
			return errJson;
		}
	}

	public static String toJsonStrict(Object obj) {
		try {
			return getObjectMapper().writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			return null;
		}
	}

	/**
	 * @param json
	 * @param clzz
	 * @return Bean
	 */
	public static <T> T toBean(String json, Class<T> clzz) {
		try {
			return getObjectMapper().readValue(json, clzz);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			return null;
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return null;
		}
	}

	/**
	 * @param json
	 * @param clzz
	 * @return List
	 */
	public static <T> List<T> toList(String json, Class<T> clzz) {
		try {
			// The constructed List type makes Jackson build clzz instances for each element
			// instead of generic maps.
			JavaType javaType = getObjectMapper().getTypeFactory().constructCollectionType(List.class, clzz);
			return getObjectMapper().readValue(json, javaType);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			// A parse failure returns an empty list, which callers cannot tell apart from parsing
			// "[]".
			return new ArrayList<T>();
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return new ArrayList<T>();
		}
	}

	/**
	 * @param json
	 * @param clzz
	 * @return Set
	 */
	public static <T> Set<T> toSet(String json, Class<T> clzz) {
		try {
			JavaType javaType = getObjectMapper().getTypeFactory().constructCollectionType(Set.class, clzz);
			return getObjectMapper().readValue(json, javaType);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			return new HashSet<T>();
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return new HashSet<T>();
		}
	}

	/**
	 * @param json
	 * @param collectionClass
	 * @param elementClass
	 * @return Collection
	 */
	public static <T> Collection<T> toCollection(String json, Class<? extends Collection> collectionClass, Class<?> elementClass) {
		try {
			JavaType javaType = getObjectMapper().getTypeFactory().constructCollectionType(collectionClass, elementClass);
			return getObjectMapper().readValue(json, javaType);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			// Unlike toList and toSet, this method returns null on failure.
			return null;
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return null;
		}
	}

	/**
	 * @param json
	 * @param elementClass
	 * @return Array
	 */
	public static <T> T[] toArray(String json, Class<?> elementClass) {
		try {
			JavaType javaType = getObjectMapper().getTypeFactory().constructArrayType(elementClass);
			return getObjectMapper().readValue(json, javaType);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			return null;
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return null;
		}
	}

	/**
	 * @param json
	 * @param clzz
	 * @return Map
	 */
	public static <T> Map<String, T> toMap(String json, Class<T> clzz) {
		// Keys are fixed to String.
		return toMap(json, String.class, clzz);
	}

	/**
	 * @param json
	 * @param keyClass
	 * @param valueClass
	 * @return Map
	 */
	public static <K, V> Map<K, V> toMap(String json, Class<K> keyClass, Class<V> valueClass) {
		try {
			// The target type is always HashMap, and on failure a new empty HashMap is returned.
			JavaType javaType = getObjectMapper().getTypeFactory().constructMapType(HashMap.class, keyClass, valueClass);
			return getObjectMapper().readValue(json, javaType);
		} catch (JsonProcessingException e) {
			logger.debug(e.getMessage());
			return new HashMap<K, V>();
		} catch (IOException e) {
			logger.debug(e.getMessage());
			return new HashMap<K, V>();
		}
	}

	public static class CustomObjectMapper extends ObjectMapper {

		private static final long serialVersionUID = 1L;

		public CustomObjectMapper() {
			// 所有日期格式都统一为以下的样式
			this.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
			this.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
			// 忽略未在json匹配成员的错误，兼容在字段增加的情况
			this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// 支持单一数据作为数组时的情况
			this.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			// Together these flags mean a lone 5 read into a List<Integer> becomes [5], and [5]
			// read into an int field becomes 5.
			this.configure(DeserializationFeature.UNWRAP_SINGLE_VALUE_ARRAYS, true);
			// 对于接收到的日期格式统一用DateTools.parse方法处理。
			SimpleModule module = new SimpleModule();
			module.addDeserializer(Date.class, new DateDeserializer());
			this.registerModule(module);
		}

		private static class DateDeserializer extends JsonDeserializer<Date> {
			@Override
			public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
				// The whole node is read and passed on as text, so both a JSON string and a JSON
				// number reach DateTools.parse as text.
				JsonNode node = p.getCodec().readTree(p);
				return DateTools.parse(node.asText());
			}
		}
	}

}
