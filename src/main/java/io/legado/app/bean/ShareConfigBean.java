package io.legado.app.bean;

/**
 * One dictionary entry of the server (Common/Common/getDicInfoByKey), the answer type of
 * ApiService.getDicInfo; nothing calls that path, so none of its fields is read.
 */
public class ShareConfigBean {
}
