/*
 * Names HTTP status codes as int constants. Several names share one value (300, 301, 302, 303 and
 * 307), so a code compared by value cannot tell which alias was meant.
 */
package com.mibelix.ibike.model;

public class Status {
	/**
	 * Pairs such as Ambiguous and MultipleChoices are aliases, and either name matches 300.
	 */
	public final static int Ambiguous = 300;
	public final static int MultipleChoices = 300;
	public final static int Moved = 301;
	public final static int MovedPermanently = 301;
	public final static int Found = 302;
	public final static int Redirect = 302;

	public final static int SeeOther = 303;
	public final static int RedirectMethod = 303;
	public final static int NotModified = 304;

	public final static int UseProxy = 305;

	/**
	 * 306 is listed in HTTP as unused, and the name here reflects that.
	 */
	public final static int Unused = 306;

	public final static int RedirectKeepVerb = 307;
	public final static int TemporaryRedirect = 307;

	public final static int Continue = 100;
	public final static int SwitchingProtocols = 101;
	public final static int OK = 200;
	public final static int Created = 201;
	public final static int Accepted = 202;
	public final static int NonAuthoritativeInformation = 203;
	public final static int NoContent = 204;
	public final static int ResetContent = 205;
	public final static int PartialContent = 206;
	public final static int Unauthorized = 401;
	public final static int PaymentRequired = 402;
	public final static int Forbidden = 403;
	public final static int NotFound = 404;
	public final static int MethodNotAllowed = 405;
	public final static int NotAcceptable = 406;
	public final static int ProxyAuthenticationRequired = 407;
	public final static int RequestTimeout = 408;
	public final static int Conflict = 409;
	public final static int Gone = 410;
	public final static int LengthRequired = 411;
	public final static int PreconditionFailed = 412;
	public final static int RequestEntityTooLarge = 413;
	public final static int RequestUriTooLong = 414;
	public final static int UnsupportedMediaType = 415;
	public final static int RequestedRangeNotSatisfiable = 416;
	public final static int ExpectationFailed = 417;
	public final static int InternalServerError = 500;
	public final static int NotImplemented = 501;
	public final static int BadGateway = 502;
	public final static int ServiceUnavailable = 503;
	public final static int GatewayTimeout = 504;
	public final static int HttpVersionNotSupported = 505;
	/**
	 * Declaration order has no effect. BadRequest is 400 even though it comes after the 5xx codes.
	 */
	public final static int BadRequest = 400;
}
