/*
 * Jackson problem handler that logs each deserialization problem it is given. Most callbacks log
 * at debug level and then return the base class result, so Jackson's usual failure handling goes
 * on unchanged. Two callbacks recover instead: an unexpected token or a missing instantiator turns
 * the offending value into null, after a warning that names the property and a debug walk up the
 * parsing context.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeserializationProblemHandlerLPI extends DeserializationProblemHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger(DeserializationProblemHandlerLPI.class);

	public DeserializationProblemHandlerLPI() {
		super();
	}

	@Override
	public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser p, JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName) throws IOException {
		// The base class returns false, so the unknown property still goes through Jackson's
		// normal handling and fails unless the mapper is set to ignore unknown properties.
		LOGGER.debug("Unknown Property '" + propertyName + "'");
		return super.handleUnknownProperty(ctxt, p, deserializer, beanOrClass, propertyName);
	}

	@Override
	public Object handleWeirdKey(DeserializationContext ctxt, Class<?> rawKeyType, String keyValue, String failureMsg) throws IOException {
		LOGGER.debug("weird key");
		return super.handleWeirdKey(ctxt, rawKeyType, keyValue, failureMsg);
	}

	@Override
	public Object handleWeirdStringValue(DeserializationContext ctxt, Class<?> targetType, String valueToConvert, String failureMsg) throws IOException {
		LOGGER.debug("weird string value");
		return super.handleWeirdStringValue(ctxt, targetType, valueToConvert, failureMsg);
	}

	@Override
	public Object handleWeirdNumberValue(DeserializationContext ctxt, Class<?> targetType, Number valueToConvert, String failureMsg) throws IOException {
		LOGGER.debug("weird number value");
		return super.handleWeirdNumberValue(ctxt, targetType, valueToConvert, failureMsg);
	}

	/**
	 * Recovers by returning null as the value for the target type instead of failing. The parser's
	 * codec must be an ObjectMapper or the cast throws. readTree consumes the whole unexpected
	 * value, whether a scalar or a nested structure, so the parser ends up past it and later
	 * properties are read normally.
	 */
	public Object handleUnexpectedToken(DeserializationContext ctxt, Class<?> targetType, JsonToken t, JsonParser p, String failureMsg) throws IOException {
		ObjectMapper mapper = (ObjectMapper) p.getCodec();
		mapper.readTree(p);
		LOGGER.debug("unexpected token: {}", t);
		JsonStreamContext context = p.getParsingContext();
		String property = context == null ? "unknown property, context is null" : context.getCurrentName();
		LOGGER.warn("Error deserializing: {}, using null value for this property, '{}'", failureMsg, property);
		// Walks from the current context toward the root and stops before the root itself, so each
		// enclosing object or array level is logged once, innermost first.
		while (context != null && !context.inRoot()) {
			LOGGER.debug("current context: name: {}, type desc: {}", context.getCurrentName(), context.typeDesc());
			context = context.getParent();
		}
		return null;
	}

	@Override
	public Object handleInstantiationProblem(DeserializationContext ctxt, Class<?> instClass, Object argument, Throwable t) throws IOException {
		LOGGER.debug("instantion problem");
		return super.handleInstantiationProblem(ctxt, instClass, argument, t);
	}

	/**
	 * Lets a type that Jackson cannot construct deserialize as null. skipChildren moves the parser
	 * past the object or array it is positioned on so parsing resumes after it; without that step
	 * the unread content would be taken as the next tokens.
	 */
	public Object handleMissingInstantiator(DeserializationContext ctxt, Class<?> instClass, JsonParser p, String msg) throws IOException {
		LOGGER.debug("Missing instantiator for class '" + instClass + "'. " + ctxt + " " + p + " " + msg);
		JsonStreamContext context = p.getParsingContext();
		String property = context == null ? "unknown property, context is null" : context.getCurrentName();
		LOGGER.warn("Error deserializing: {}, using null value for this property, '{}'", msg, property);
		
		while (context != null && !context.inRoot()) {
			LOGGER.debug("context: name: {}, type desc: {}", context.getCurrentName(), context.typeDesc());
			context = context.getParent();
		}
		p.skipChildren();
		return null;
	}

	@Override
	public JavaType handleUnknownTypeId(DeserializationContext ctxt, JavaType baseType, String subTypeId, TypeIdResolver idResolver, String failureMsg) throws IOException {
		LOGGER.debug("UnknownTypeId: basetype: {}, subtype: {}", baseType, subTypeId);
		return super.handleUnknownTypeId(ctxt, baseType, subTypeId, idResolver, failureMsg);
	}



}
