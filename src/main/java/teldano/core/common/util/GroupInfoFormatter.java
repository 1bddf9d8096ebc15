/*
 * Builds one log string from a V2TIMGroupInfoResult. The result code is always included. The
 * group's ID, name, type, owner, role and member count follow only when getGroupInfo is not null,
 * and then each custom-info entry as key=value. Every path closes the string with '}'.
 */
package teldano.core.common.util;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One log line for an IM group lookup: the result code, then the group's fields and custom info.
 */
public final class GroupInfoFormatter {

    private GroupInfoFormatter() {
    }

    public static String format(V2TIMGroupInfoResult result) {
        StringBuilder sb = new StringBuilder("V2TIMGroupInfoResult{code=").append(result.getResultCode());
        V2TIMGroupInfo info = result.getGroupInfo();
        // A result with no group info gives only "V2TIMGroupInfoResult{code=N}".
        if (info != null) {
            sb.append(", id=").append(info.getGroupID())
                    .append(", name=").append(info.getGroupName())
                    .append(", type=").append(info.getGroupType())
                    .append(", owner=").append(info.getOwner())
                    .append(", role=").append(info.getRole())
                    .append(", members=").append(info.getMemberCount());
            Map<String, byte[]> custom = info.getCustomInfo();
            if (custom != null) {
                // Each custom value is raw bytes decoded as UTF-8 text, and entries appear in the
                // map's iteration order.
                for (Map.Entry<String, byte[]> e : custom.entrySet()) {
                    sb.append(", ").append(e.getKey()).append('=')
                            .append(new String(e.getValue(), StandardCharsets.UTF_8));
                }
            }
        }
        return sb.append('}').toString();
    }
}
