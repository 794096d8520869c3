package com.allenex.syrefen.services.picasso

/** The image downloader (Picasso's and raw calls), under the name some callers use. */
typealias ImageDownloader = RequestCallFactory
