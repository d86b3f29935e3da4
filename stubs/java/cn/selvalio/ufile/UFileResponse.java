// Stand-in for the UFile upload SDK's UFileResponse (the SDK is not served here; src holds only some of its
// classes): the server's answer to a request. The code uses it only as a type.
package cn.selvalio.ufile;

public class UFileResponse {
}
