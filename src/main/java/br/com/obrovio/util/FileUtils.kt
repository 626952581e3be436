/*
 * Copies the file at newUrl onto oldUrl, overwriting it, then deletes the file at newUrl.
 */
package br.com.obrovio.util

import java.io.File

class FileUtils {

    companion object {

        fun moveFile(oldUrl: String, newUrl: String) {

            val input: File = File(oldUrl)
            val output: File = File(newUrl)

            output.copyTo(input, true)
            output.delete()
        }

    }
}
