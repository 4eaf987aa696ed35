/*
 * Decodes an appdata byte array whose byte 1 gives a header length and byte 2 a period. The
 * payload after the first 3 + header bytes is returned with every byte bit-inverted, except where
 * the index modulo the period is 1; with period 3, positions 1, 4 and 7 are copied unchanged.
 */
package z012lib.z012Tools;

public class z012AppSecurity {

    public static z012AppSecurity Instance = new z012AppSecurity();


    private z012AppSecurity() {

    }

    public byte[] ResolveAppData(byte[] content) throws Exception {

        int headcount = content[1];
        int scale = content[2];
        if (headcount <= 0 || scale <= 0 || content.length <= headcount) {
            throw new Exception("appdata文件已经被破坏！");
        }

        byte[] m_content = new byte[content.length - headcount - 3];

        for (int i = 0; i < m_content.length; i++) {
            if (i % scale == 1) {
                m_content[i] = content[i + headcount + 3];
            } else {
                m_content[i] = (byte) (0xff - content[i + headcount + 3]);
            }
        }
        return m_content;
    }

}
