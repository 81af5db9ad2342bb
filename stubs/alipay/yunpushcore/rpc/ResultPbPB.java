// Stand-in for the mPaaS push SDK's ResultPbPB (alipay.yunpushcore.rpc): the answer to MPPush.bind / unbind.
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public boolean success;
    // 结果码，失败时说明原因
    public String code;
}
