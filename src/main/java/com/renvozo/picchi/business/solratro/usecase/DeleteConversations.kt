/*
 * Removes the given conversations from a project through the project manager and returns true on
 * SuccessResult or false on ErrorResult.
 */
package com.renvozo.picchi.business.solratro.usecase

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult

suspend fun deleteConversations(projectId:String,conversationIds:List<String>):Boolean{
    return when(Picchi.mainCase.projectManager.removeConversations(projectId, conversationIds)){
        is OperationResult.SuccessResult<*> -> true
        is OperationResult.ErrorResult<*> -> false
    }
}
