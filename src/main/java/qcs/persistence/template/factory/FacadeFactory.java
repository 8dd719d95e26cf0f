/*
 * Keeps one shared FacadeFactory, built on the first getInstance call and handed back on every
 * later call; the class is deprecated and holds nothing else.
 */
package qcs.persistence.template.factory;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.Projeto;

/**
 * Instancia de todas as fachadas de serviço.
 */
@Criacao(objetivo="Criar uma classe genérica para base do desenvolvimento de EJBs",
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Desenvolvimento))

@Alteracao(descricao="Incluir anotações e comentários",
		solicitante=InformacoesDesenvolvimento.Autores.SOLANGE_ALBUQUERQUE,
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Atendesolicitação))
@Deprecated
public class FacadeFactory {

	/**
	 * Null until the first getInstance call; it is protected, so a subclass or package class that
	 * sets it first makes getInstance return that object instead of a new one.
	 */
	protected static FacadeFactory instance;

	public static FacadeFactory getInstance() {
		if (instance == null) {
			instance = new FacadeFactory();
		}
		return instance;
	}

}
