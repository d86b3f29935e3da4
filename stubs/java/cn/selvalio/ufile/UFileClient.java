// Stand-in for the UFile upload SDK's UFileClient (the SDK is not served here; src holds only some of its
// classes): the client an upload is sent with. The code uses it only as a type.
package cn.selvalio.ufile;

public class UFileClient {
}
