// Stand-in for the UFile upload SDK's UFileRequest (the SDK is not served here; src holds only some of its
// classes): one upload request. The code uses it only as a type.
package cn.selvalio.ufile;

public class UFileRequest {
}
