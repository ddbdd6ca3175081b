package upload.azure

import okhttp3.OkHttpClient

/**
 * Uploads a file block by block (Put Block, then Put Block List) through [BaseAzureUploader]'s
 * request path; AzureUploader builds the block requests.
 */
class BlockUploader(client: OkHttpClient) : BaseAzureUploader(client)
