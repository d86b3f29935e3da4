// Stand-in for the UFile upload SDK's FinishMultiBody (the SDK is not served here; src holds only
// some of its classes): the body of the answer that ends a multipart upload. The code uses it only
// as a type.
package cn.selvalio.ufile.body;

public class FinishMultiBody {
}
