/*
 * Abstract base for GenericFacade that adds Hibernate state: a Session, a Transaction and a
 * SessionFactory kept as protected fields for subclasses. It assigns none of them and gives no
 * method bodies. A subclass must set the fields before use and implement all of GenericFacade,
 * including criar, remover, procurar, atualizar, sincronizar and listar, which it inherits as
 * abstract.
 */
package qcs.persistence.template.facade.impl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.template.facade.GenericFacade;

/**
 * Implementação Genérica de uma Facade.
 * 
 */
@Criacao(
		objetivo = "Criar uma classe genérica para base do desenvolvimento de EJBs",
		info = @InformacoesDesenvolvimento(
				data = "14/01/2010",
				projeto = NomeProjeto.QcsFWBase_Desenvolvimento,
				autor = Autores.HELIO_CARVALHO)
)
@Alteracao(
		solicitante = Autores.SOLANGE_ALBUQUERQUE,
		descricao = "Incluir anotações e comentários",
		info = @InformacoesDesenvolvimento(
					data = "14/01/2010",
					projeto = NomeProjeto.QcsFWBase_Atendesolicitação,
					autor = Autores.HELIO_CARVALHO)
)
public abstract class GenericFacadeImpl<T, ID extends Serializable> implements GenericFacade<T, ID> {
	
	/**
	 * All three fields start null. Because they belong to the instance, every caller sharing one
	 * instance works through the same session and transaction.
	 */
	protected Transaction transaction;
	protected Session session;
	protected SessionFactory sessionFactory;

	public abstract void liberarSessao();
	
	public abstract List<T> listarSemFiltro(int inicio, int qtdeLinhas,
			String campoOrdenacao, boolean ordenacao);
	
	public abstract List<T> listarComFiltro(Map<String, Object> filtro,
			int inicio, int qtdeLinhas, String campoOrdenacao,
			boolean ordenacao);
	
	/**
	 * Unlike the Facade variants, this count is a String and declares no checked exception, so
	 * overrides may throw only unchecked ones.
	 */
	public abstract String getQtdeLinhasTabelaComFiltro(
			Map<String, String> mapeamento, Map<String, Object> mapFiltros);
	
	public abstract String getQtdeLinhasTabelaSemFiltro();
	
	public abstract List<T> pesquisarComFiltro(Map<String, Object> mapFiltros,
			int inicio, int total);

}
