/*
 * Writes spreadsheets with jxl in two steps: initExcel creates the file with a header row, then
 * writeObjListToExcel reopens it as a writable copy and adds data rows.
 */
package app.aldetra.cn.util

import android.content.Context
import jxl.Workbook
import jxl.write.Label
import java.io.File

/**
 * 导出 Excel（jxl）
 */
object ExcelUtil {
    fun makeDir(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }

    /** 新建表格并写入表头 */
    fun initExcel(fileName: String, filePath: String, colNames: Array<String>) {
        val book = Workbook.createWorkbook(File(filePath))
        val sheet = book.createSheet("Sheet1", 0)
        colNames.forEachIndexed { i, name -> sheet.addCell(Label(i, 0, name)) }
        book.write()
        book.close()
    }

    /** 在表头之后逐行写入 */
    fun writeObjListToExcel(list: ArrayList<ArrayList<String>>, filePath: String, ctx: Context?) {
        val file = File(filePath)
        val old = Workbook.getWorkbook(file)
        val book = Workbook.createWorkbook(file, old)
        val sheet = book.getSheet(0)
        // Data rows start at row 1 below the header, e.g. list[0][2] lands in column 2, row 1.
        list.forEachIndexed { row, cols -> cols.forEachIndexed { col, v -> sheet.addCell(Label(col, row + 1, v)) } }
        book.write()
        book.close()
        old.close()
    }
}
