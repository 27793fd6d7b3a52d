package app.db.asset

import activity.BaseApplication
import android.database.sqlite.SQLiteDatabase
import app.device.DebugChecker
import app.session.InstallTracker
import app.text.StringDecoder
import java.io.File
import java.io.FileOutputStream

// 에셋 기반 SQLite 데이터베이스 관리자
object AssetDatabase {

    // 로그 태그
    val TAG = StringDecoder.decodeString("")

    // 데이터베이스 참조 객체
    var database: SQLiteDatabase? = null

    init {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    // Tables that RegionStore reads: the records of queryRecords and the regions of queryItems
    val RECORD_TABLE: String = StringDecoder.decodeString("")
    val REGION_TABLE: String = StringDecoder.decodeString("")

    // 초기화 블록 – 현재 버전에 맞는 데이터베이스를 로드하거나 복사
    init {
        try {
            // 앱 내부 저장소 경로 설정
            val baseDir = File(BaseApplication.getContext().filesDir, StringDecoder.decodeString(""))

            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }

            // 버전 기반 데이터베이스 파일 이름 구성
            val prefix = StringDecoder.decodeString("")
            InstallTracker.ensureInitialized()
            val fileName = prefix + InstallTracker.currentVersion + StringDecoder.decodeString("")
            val dbFile = File(baseDir, fileName)

            if (!dbFile.exists()) {
                // 첫 실행 시 에셋에서 해당 DB 파일을 내부 저장소로 복사
                val inputStream = BaseApplication.getContext().assets.open(StringDecoder.decodeString(""))
                val outputStream = FileOutputStream(dbFile)

                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }

                outputStream.flush()
                outputStream.close()
            }

            // 데이터베이스 열기
            database = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY)

        } catch (e: Throwable) {
            StringDecoder.decodeString("") + e
            if (DebugChecker.isDebuggable()) throw e
        }
    }
}
