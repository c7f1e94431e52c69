/*
 * Stand-in for the binding of the vendor's native seal engine (SecSeal): loads a PDF or an EDC file,
 * adds seal images signed (PKCS#7) with the soft device's current certificate through KTSDK, reports
 * the seals and their verification, and exports an EDC file (a zip holding the source PDF, the PDF
 * with the seals stamped in by itextpdf, the seal data and the verify XML) that it reads back.
 */
package com.renlatix.secseal;

import android.content.Context;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.renlatix.ktsdk.KTSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SecSeal {

    private static final Map<Integer, SecSeal> LOADED = new HashMap<>();
    private static boolean deviceOpen;
    private static boolean deviceLogin;

    /** One seal: where it stands, its image and its signature. */
    static class Seal {
        int page, x, y, flag;
        byte[] image, p7;
        long time;
    }

    private byte[] source;
    private boolean loaded;
    private String edcXml = "";
    private String extXml = "";
    private final List<Seal> oldSeals = new ArrayList<>();
    private final List<Seal> newSeals = new ArrayList<>();
    private byte[] pendingImage;
    private String errMessage = "";

    public SecSeal() {
        LOADED.put(hashCode(), this);
    }

    // ---- device (the soft device behind KTSDK) ----

    public static int KTSDK_Initialize_Pub(Context context) { return KTSDK.KTSDK_Initialize(); }

    public static int KTSDK_Device_Initialize_Pub(Context context) { return 0; }

    public static int KTSDK_Device_Initialize(String libDir, String packageName) { return KTSDK.KTSDK_Device_Initialize(libDir, packageName); }

    public static int SealEdcInitialize_Pub(Context context) { return 0; }

    public static int InitIssuerCerts(Context context, boolean flag) { return 0; }

    public static int InitTimestampCerts(Context context, boolean flag) { return 0; }

    public static int KTSDK_SetLogFilePath(String path) { return 0; }

    public static int KTSDK_SetTssProvider(int provider) { return 0; }

    private static String tssServer = "";

    /**
     * Seals carry the local signing time; an EDC exported while a timestamp server is set names
     * that server as its online verify address (see exportNewEDC).
     */
    public static int KTSDK_SetTssServer(String ip, int port) {
        tssServer = ip == null || ip.isEmpty() ? "" : ip + ":" + port;
        return 0;
    }

    public static int setMKEnv(String dataPath, String packageName, String deviceId, String certId, String userName) {
        return KTSDK.KTSDK_Device_SetMKEnv(dataPath, packageName, deviceId, certId, userName);
    }

    private static String result(int ret) {
        return ret == 0 ? "" : KTSDK.KTSDK_GetErrorString();
    }

    public static String KTSDK_Device_OpenEx(int devType) {
        String error = result(KTSDK.KTSDK_Device_Open2(devType));
        deviceOpen = error.isEmpty();
        deviceLogin = false;
        return error;
    }

    public static String KTSDK_Device_LoginEx(int devType, String pin) {
        String error = KTSDK_Device_OpenEx(devType);
        if (!error.isEmpty()) return error;
        if (KTSDK.KTSDK_Device_GetCertNo() > 0) {
            KTSDK.KTSDK_Device_SetCurrentCert(1);
        }
        return KTSDK_Device_VerifyPin(pin);
    }

    public static String KTSDK_Device_VerifyPin(String pin) {
        String error = result(KTSDK.KTSDK_Device_Login(pin, true));
        deviceLogin = error.isEmpty();
        if (!deviceLogin) {
            error = error + "，还可尝试" + KTSDK.KTSDK_Device_GetRemainRetryCount(true) + "次";
        }
        return error;
    }

    /** Logged in, and the device (shared with KTSDK, which may have closed it) still open. */
    public static boolean isDeviceLogin() { return deviceLogin && KTSDK.KTSDK_Device_GetCertNo() >= 0; }

    public static int KTSDK_Device_GetDevType() { return deviceOpen && KTSDK.KTSDK_Device_GetCertNo() >= 0 ? 501 : 0; }

    public static int KTSDK_Device_GetCertNo() { return KTSDK.KTSDK_Device_GetCertNo(); }

    public static String KTSDK_Device_SetCurrentCert(int index) { return result(KTSDK.KTSDK_Device_SetCurrentCert(index)); }

    public static String KTSDK_Device_ReadCert(byte[][] cert) {
        cert[0] = KTSDK.KTSDK_Device_ReadCert();
        return cert[0] == null ? KTSDK.KTSDK_GetErrorString() : "";
    }

    public static int KTSDK_Device_Logout_Pub() {
        deviceLogin = false;
        return KTSDK.KTSDK_Device_Logout();
    }

    public static int KTSDK_Device_Close() {
        deviceOpen = false;
        deviceLogin = false;
        return KTSDK.KTSDK_Device_Close();
    }

    public static String GetCertInfoByOid(byte[] cert, String oid, String[] value) {
        if (cert == null || KTSDK.KTSDK_ParseCert(cert) != 0) {
            return "证书解析失败";
        }
        value[0] = KTSDK.KTSDK_GetCertInfoByOid(oid);
        return value[0].isEmpty() ? KTSDK.KTSDK_GetErrorString() : "";
    }

    // ---- pages ----

    /** "1-3,5" (1-based) as one flag per page. */
    public static ArrayList<Boolean> ParsePagesStringToPages(String range, int pages) {
        ArrayList<Boolean> flags = new ArrayList<>();
        for (int i = 0; i < pages; i++) flags.add(Boolean.FALSE);
        for (String part : range.split(",")) {
            String[] ends = part.trim().split("-");
            try {
                int from = Integer.parseInt(ends[0].trim());
                int to = ends.length > 1 ? Integer.parseInt(ends[1].trim()) : from;
                for (int p = from; p <= to; p++) {
                    while (flags.size() < p) flags.add(Boolean.FALSE);
                    flags.set(p - 1, Boolean.TRUE);
                }
            } catch (NumberFormatException ignored) {
                // not a page number
            }
        }
        return flags;
    }

    /** "page:x:y;page:x:y" (1-based pages) as int[]{page, x, y} each. */
    public static ArrayList ParsePagesStringToPages_Extend(String range, int pages) {
        ArrayList<int[]> points = new ArrayList<>();
        for (String part : range.split(";")) {
            String[] values = part.trim().split(":");
            if (values.length == 3) {
                try {
                    points.add(new int[]{Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()), Integer.parseInt(values[2].trim())});
                } catch (NumberFormatException ignored) {
                    // not a point
                }
            }
        }
        return points;
    }

    // ---- document ----

    private int error(String message) {
        errMessage = message;
        return -1;
    }

    public String getErrMessage() { return errMessage; }

    public int isLoad() { return loaded ? 0 : -1; }

    public int loadPdf(String path, boolean edit) {
        releaseData();
        try {
            source = Files.readAllBytes(new File(path).toPath());
            new PdfReader(source).close();
        } catch (Exception e) {
            source = null;
            return error("PDF文件打开失败");
        }
        loaded = true;
        edcXml = "<EDC><VerifyCrl>0</VerifyCrl><Code></Code><Crl></Crl></EDC>";
        extXml = "<EXT></EXT>";
        return 0;
    }

    public int loadEdc(String path, boolean edit) {
        releaseData();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            String seals = null;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                byte[] data = readAll(zip);
                switch (entry.getName()) {
                    case "source.pdf": source = data; break;
                    case "seals.json": seals = new String(data, "UTF-8"); break;
                    case "edc.xml": edcXml = new String(data, "UTF-8"); break;
                    case "ext.xml": extXml = new String(data, "UTF-8"); break;
                    default: break;
                }
            }
            if (source == null || seals == null) {
                return error("EDC文件格式错误");
            }
            JSONArray array = new JSONArray(seals);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Seal seal = new Seal();
                seal.page = o.getInt("page");
                seal.x = o.getInt("x");
                seal.y = o.getInt("y");
                seal.flag = o.getInt("flag");
                seal.time = o.getLong("time");
                seal.image = KTSDK.KTSDK_Base64Decode(o.getString("image"));
                seal.p7 = KTSDK.KTSDK_Base64Decode(o.getString("p7"));
                oldSeals.add(seal);
            }
        } catch (Exception e) {
            return error("EDC文件打开失败");
        }
        loaded = true;
        return 0;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public int getSourceFile(String path) {
        if (!loaded) return error("文件未加载");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(source);
            return 0;
        } catch (Exception e) {
            return error("写文件失败");
        }
    }

    public int getEDCXml(String[] xml) {
        if (!loaded) return error("文件未加载");
        xml[0] = edcXml;
        xml[1] = extXml;
        return 0;
    }

    /** 1: the seals the document came with, 2: the seals added since, 0: all of them. */
    public int getAllCount(int type) {
        return type == 1 ? oldSeals.size() : type == 2 ? newSeals.size() : oldSeals.size() + newSeals.size();
    }

    private Seal seal(boolean fromNew, int rank) {
        List<Seal> list = fromNew ? newSeals : oldSeals;
        return rank >= 0 && rank < list.size() ? list.get(rank) : null;
    }

    /** The seal's image, and {page, x, y, flag}. */
    public int getAllFromRank(boolean fromNew, int rank, byte[][] image, int[] info) {
        Seal seal = seal(fromNew, rank);
        if (seal == null) return error("印章不存在");
        image[0] = seal.image;
        info[0] = seal.page;
        info[1] = seal.x;
        info[2] = seal.y;
        info[3] = seal.flag;
        return 0;
    }

    /** Seals are stored as images: no pen path is kept. */
    public byte[] getHandSignData(boolean fromNew, int rank) { return null; }

    /** Seals stand on one page each: no page range is kept. */
    public String getPageRangeFromRank(boolean fromNew, int rank) { return ""; }

    public int addSealBeginFromImgBuf(byte[] image) {
        if (!loaded) return error("文件未加载");
        if (image == null || image.length == 0) return error("印章图片为空");
        pendingImage = image;
        return 0;
    }

    private byte[] signedContent(Seal seal) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(source);
        digest.update(seal.image);
        digest.update((seal.page + ":" + seal.x + ":" + seal.y + ":" + seal.time).getBytes("UTF-8"));
        return digest.digest();
    }

    /** {page, x, y, flag}: signs the pending image at that place with the current certificate. */
    public int addSealEndAndSign(int[] param) {
        if (pendingImage == null) return error("未添加印章图片");
        if (!isDeviceLogin()) return error("设备未登录");
        Seal seal = new Seal();
        seal.page = param[0];
        seal.x = param[1];
        seal.y = param[2];
        seal.flag = param[3];
        seal.image = pendingImage;
        seal.time = System.currentTimeMillis() / 1000;
        try {
            seal.p7 = KTSDK.KTSDK_SignDataByP7(false, signedContent(seal));
        } catch (Exception e) {
            seal.p7 = null;
        }
        if (seal.p7 == null) return error("签名失败:" + KTSDK.KTSDK_GetErrorString());
        pendingImage = null;
        newSeals.add(seal);
        return 0;
    }

    public int isExportNewEDC() {
        if (!loaded) return error("文件未加载");
        return newSeals.isEmpty() ? error("没有新的签章") : 0;
    }

    public int exportNewEDC(String path) {
        if (isExportNewEDC() != 0) return -1;
        try {
            List<Seal> all = new ArrayList<>(oldSeals);
            all.addAll(newSeals);
            JSONArray array = new JSONArray();
            for (Seal seal : all) {
                array.put(new JSONObject().put("page", seal.page).put("x", seal.x).put("y", seal.y).put("flag", seal.flag)
                        .put("time", seal.time).put("image", KTSDK.KTSDK_Base64Encode(seal.image)).put("p7", KTSDK.KTSDK_Base64Encode(seal.p7)));
            }
            if (!tssServer.isEmpty()) {
                extXml = onlineInfo(all);
            }
            File file = new File(path);
            // the callers make the folders of the path, the last one included: an empty folder gives way to the file
            if (file.isDirectory()) file.delete();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
                put(zip, "source.pdf", source);
                put(zip, "stamped.pdf", stamp(all));
                put(zip, "seals.json", array.toString().getBytes("UTF-8"));
                put(zip, "edc.xml", edcXml.getBytes("UTF-8"));
                put(zip, "ext.xml", extXml.getBytes("UTF-8"));
            }
            return 0;
        } catch (Exception e) {
            return error("导出EDC失败:" + e.getMessage());
        }
    }

    /**
     * The extension XML naming the issuer of the last seal and the address that verifies every
     * seal's signature online: http://server/certmanage/esignsdk/verifyEdc?fileID=<SHA-256 of the
     * source>&sign=<the seals' PKCS#7, Base64, comma separated>.
     */
    private String onlineInfo(List<Seal> seals) throws Exception {
        StringBuilder signs = new StringBuilder();
        for (Seal seal : seals) {
            signs.append(signs.length() == 0 ? "" : ",").append(KTSDK.KTSDK_Base64Encode(seal.p7));
        }
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new java.io.ByteArrayInputStream(KTSDK.KTSDK_GetP7SignDataInfo(seals.get(seals.size() - 1).p7, 2)));
        String fileId = new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(source)).toString(16);
        return "<EXT><Info><Issuer>" + cert.getIssuerX500Principal().getName() + "</Issuer><Online>http://" + tssServer
                + "/certmanage/esignsdk/verifyEdc?fileID=" + fileId + "&amp;sign=" + signs + "</Online></Info></EXT>";
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws java.io.IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** The source PDF with every seal image drawn centred on its point (0-based page, top-left origin). */
    private byte[] stamp(List<Seal> seals) throws Exception {
        PdfReader reader = new PdfReader(source);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfStamper stamper = new PdfStamper(reader, out);
        for (Seal seal : seals) {
            int page = seal.page + 1;
            if (page < 1 || page > reader.getNumberOfPages()) continue;
            Image image = Image.getInstance(seal.image);
            image.scalePercent(24);
            float height = reader.getPageSize(page).getHeight();
            image.setAbsolutePosition(seal.x - image.getScaledWidth() / 2, height - seal.y - image.getScaledHeight() / 2);
            PdfContentByte over = stamper.getOverContent(page);
            over.addImage(image);
        }
        stamper.close();
        reader.close();
        return out.toByteArray();
    }

    public void releaseData() {
        loaded = false;
        source = null;
        oldSeals.clear();
        newSeals.clear();
        pendingImage = null;
        edcXml = "";
        extXml = "";
    }

    @Override
    public void finalize() {
        releaseData();
        LOADED.remove(hashCode());
    }

    // ---- verify ----

    /** The verify information of the rank-th seal of the SecSeal whose hashCode is handle. */
    public static int getSealVerifyInfo(int handle, int rank, int flags, ArrayList<SealVerifyInfo> list) {
        SecSeal secSeal = LOADED.get(handle);
        Seal seal = secSeal == null ? null : secSeal.seal(false, rank);
        if (seal == null) {
            seal = secSeal == null ? null : secSeal.seal(true, rank - secSeal.oldSeals.size());
        }
        if (seal == null) return -1;
        try {
            SealVerifyInfo info = new SealVerifyInfo();
            byte[] cert = KTSDK.KTSDK_GetP7SignDataInfo(seal.p7, 2);
            if (cert == null || KTSDK.KTSDK_VerifySignedDataByP7(seal.p7, secSeal.signedContent(seal)) != 0) {
                return -2;
            }
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(cert));
            KTSDK.KTSDK_ParseCert(cert);
            info.mSealName = "签名批注";
            info.mSignName = KTSDK.KTSDK_GetCertCN();
            info.mIssuerName = x509.getIssuerX500Principal().getName();
            info.mByteImage = seal.image;
            info.mByteSignCert = cert;
            info.mNStampLocalTime = seal.time;
            list.add(info);
            return 0;
        } catch (Exception e) {
            return -3;
        }
    }
}
